// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (no registry
// serves ksoap2): the envelope of SoapObject bodies; getResponse() gives the reply's result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** true for .NET services (method children in the method's namespace). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected boolean qualifiedChildren() {
		return dotNet;
	}

	/** The first property of the reply's body; a Fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}
}

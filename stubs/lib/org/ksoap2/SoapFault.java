// Stand-in for ksoap2-android's org.ksoap2.SoapFault (no registry serves ksoap2): the Fault a SOAP
// service answers; it becomes the envelope's bodyIn and is thrown by getResponse().
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}

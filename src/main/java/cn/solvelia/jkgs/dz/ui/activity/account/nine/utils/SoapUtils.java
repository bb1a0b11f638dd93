/*
 * Sends one SOAP 1.0 request carrying a patient's name and phone to a fixed .NET web service and
 * returns the reply body as text. Network and parse failures are printed and swallowed, so a
 * failed call, like a fault reply, ends in an empty string.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapUtils {
	public static String getRemoteInfo(String name, String mobile) {

		// 命名空间
		String nameSpace = "http://clinic.example/";
		// 调用的方法名称
		String methodName = "Queue_Search";
		// EndPoint
		 String endPoint ="http://192.168.20.160/eye/EyeWebService.asmx";
		// SOAP Action
		String soapAction = "http://clinic.example/Queue_Search";

		// 指定webService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		// 设置需调用WebService接口需要传入的两个参数
		rpc.addProperty("PatientName", name);
		rpc.addProperty("PatientPhone", mobile);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);

		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// Exceptions are only printed and execution continues. After a failure bodyIn holds no
		// SoapObject, so the method falls through to the empty result.
		try {
			// 调用WebService
			transport.call(soapAction, envelope);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// 获取返回的数据 (a SOAP Fault leaves a SoapFault here: no result)
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
		// 获取返回的结果

		String result = "";
		if (object == null) {
			System.out.println("结果瑟吉欧空的");
		} else {

			// The result is the SoapObject's own toString rendering rather than a parsed field, so
			// callers must pull values out of that text.
			result = object.toString();
			System.out.println("结果不是空的");
			System.out.println(object.toString());
		}

		return result;
	}
}

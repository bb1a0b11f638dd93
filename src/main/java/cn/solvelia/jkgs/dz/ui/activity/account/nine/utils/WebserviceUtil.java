/*
 * Calls SOAP 1.1 web services whose namespace and base address come from a properties file, and
 * returns each reply as a string. Use the Context constructor before any call, because only it
 * loads namespace and webserviceUrl; the no-argument constructor leaves both null. Both
 * getWebserviceResult overloads build the request the same way and share one error contract. An
 * I/O or XML parse failure returns the JSON text {"success":false,"wserror":true} instead of
 * throwing, so callers tell failure from data by checking for wserror.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.utils;

import android.content.Context;
import android.util.Log;

import cn.solvelia.jkgs.dz.util.solvelia.PropertiesUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Webservice工具类
 */
public class WebserviceUtil {
	
    private Context context;
    Properties properties;
    
    private String namespace;
    /**
     * This is the base address. Each call appends its wsdlUrl argument by plain string
     * concatenation, so the separator must be in one of the two parts: base "/ws/" plus
     * "Queue.asmx" gives "/ws/Queue.asmx".
     */
    private String webserviceUrl;//服务器端地址
    
	public WebserviceUtil(){
		
	}
	public WebserviceUtil(Context context){
		this.context = context;
		properties  = PropertiesUtil.loadProperties(context);
		namespace = properties.getProperty("namespace");
		webserviceUrl = properties.getProperty("webserviceUrl");
	}
	
    /**
     * Each map entry becomes one request property, in the map's iteration order. An empty map
     * sends the method with no parameters.
     */
    public String getWebserviceResult(String wsdlUrl,String methodName,Map<String, String> mapParams) {
		SoapObject soapObject = new SoapObject(namespace, methodName);
		//传递Map数组
		for (Map.Entry<String, String> entry : mapParams.entrySet()) {
			soapObject.addProperty(entry.getKey().toString(), entry.getValue());
		}
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(soapObject);
		//请求、启动webservice
        System.out.println("请求地址是:"+webserviceUrl+wsdlUrl);
        HttpTransportSE transportSE = new HttpTransportSE(webserviceUrl+wsdlUrl);
        String webserviceResult = "";
        try {
			// A null SOAP action is passed, so the target is set only by the URL and the method
			// element in the body.
			transportSE.call(null, envelope);
			// getResponse gives the reply body's result value, and its toString is what the caller
			// receives.
			Object object = envelope.getResponse();
			webserviceResult = object.toString();
            System.out.println(object);
		} catch (IOException e) {
			Log.e("test_error", "IOException");
			System.out.println("报错了？");
			//发生异常返回的为通用错误格式json
			JSONObject resultObject = new JSONObject();
			resultObject.put("success", false);
			resultObject.put("wserror", true);
			webserviceResult = resultObject.toJSONString();
		} catch (XmlPullParserException e) {
			Log.e("test_error", "XmlPullParserException");
			//发生异常返回的为通用错误格式json
			JSONObject resultObject = new JSONObject();
			resultObject.put("success", false);
			resultObject.put("wserror", true);
			webserviceResult = resultObject.toJSONString();
		}
        return webserviceResult;
    }
    
    /**
     * Follows the same flow as the map overload but with exactly one named parameter, and it
     * prints nothing on success.
     */
    public String getWebserviceResult(String wsdlUrl,String methodName,String methodParamName,String methodParam) {
		SoapObject soapObject = new SoapObject(namespace, methodName);
		soapObject.addProperty(methodParamName, methodParam);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(soapObject);
		//请求、启动webservice
        HttpTransportSE transportSE = new HttpTransportSE(webserviceUrl+wsdlUrl);
        String webserviceResult = "";
        try {
			transportSE.call(null, envelope);
			Object object = envelope.getResponse();
			webserviceResult = object.toString();
		} catch (IOException e) {
			System.out.println("Webservice中报错？");
			Log.e("test_error", "IOException");
			//发生异常返回的为通用错误格式json
			JSONObject resultObject = new JSONObject();
			resultObject.put("success", false);
			resultObject.put("wserror", true);
			webserviceResult = resultObject.toJSONString();
		} catch (XmlPullParserException e) {
			System.out.println("Webservice中报错？");
			Log.e("test_error", "XmlPullParserException");
			//发生异常返回的为通用错误格式json
			JSONObject resultObject = new JSONObject();
			resultObject.put("success", false);
			resultObject.put("wserror", true);
			webserviceResult = resultObject.toJSONString();
		}
        return webserviceResult;
    }
   
}

package com.pelneno.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class ReadLocalHtml {
	
	public static String readLoginHtml(Context context, String   filename  ){   
		String  result =  ""; 
		InputStream in = null;
		 try  { 
		 in = context.getResources().getAssets().open(filename );   
		  
		 InputStreamReader inputreader=new InputStreamReader(in, "utf-8" );  
		 BufferedReader buffreader= new BufferedReader(inputreader);   
		 String  line;   
		  
		 
		 //分行读取   
		 while  ((line = buffreader.readLine()) != null) {   
		 result += line;  
		 }   
		 
		  
		 }  catch  (IOException e) {   
		 e.printStackTrace();   
		 return "";
		 } finally {
		 if (in != null) {
		 try { in.close(); } catch (IOException e) { e.printStackTrace(); }
		 }
		 }
		return result;

	}
	
	public static String readUrlHtml(String urlStr){
		String result = "";
		InputStream is = null;
		try { 
			URL myFileUrl = null; 
			myFileUrl = new URL(urlStr); 
			URLConnection ucon = myFileUrl.openConnection();
			is = ucon.getInputStream(); 
			
			BufferedInputStream bis = new BufferedInputStream(is);  
			ByteArrayBuffer baf = new ByteArrayBuffer(50);   
			int current = 0;  
			while((current = bis.read()) != -1){  
			baf.append((byte)current);  
			}     
			
			result = EncodingUtils.getString(baf.toByteArray(), "UTF-8");  
			
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				if (is != null) {
					try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
		
		return result;
	}

}

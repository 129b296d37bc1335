/*
 * Static network helpers. ping runs the shell ping command against a fixed host and reports
 * whether it exited with status 0. getHttpHost pulls the host part out of a URL string. The two
 * stream helpers copy raw bytes in 1024-byte chunks, or read a UTF-8 stream into a single string.
 * Errors are logged or printed rather than thrown, so callers see false, null or partial output
 * instead of exceptions.
 */
package com.zennetra.picamera.login.push.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {

    public static boolean ping(){

        String result = null;

        String ip = "www.baidu.com";

        try {

            //ping -c 1 -w 100 中 ，-c 是指ping的次数 1是指ping 1次 ，-w 100 以秒为单位指定超时间隔，是指超时时间为100秒

            Process p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ip);

            // waitFor blocks the calling thread until the ping process exits, which can take as
            // long as the 100-second deadline.
            int status = p.waitFor();

            if (status == 0) {

                result = "successful~";

                // The finally block still runs after this return, so a success is logged too.
                return true;

            } else {

                result = "failed~ cannot reach the IP address";

            }

        } catch (IOException e) {

            result = "failed~ IOException";

        } catch (InterruptedException e) {

            result = "failed~ InterruptedException";

        } finally{

            Log.i("NetUtils", "result = " + result);

        }

        // Reached when the exit status is non-zero or when starting or waiting for the process
        // fails.
        return false;

    }

    public static String getHttpHost(String url) {
        URL obj = null;
        String hostName = null;

        try {
            obj = new URL(url);
            hostName = obj.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // This is null when the URL could not be parsed.
        return hostName;
    }

    private static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                // read returns the number of bytes placed in the buffer, or -1 at end of stream,
                // which ends the loop. Only count bytes are written, so a short final chunk is not
                // padded.
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static String inputStream2String(InputStream in){
        InputStreamReader isr = null;
        try {
            // UTF-8 is always supported, so the null return below is only a formal path for the
            // checked exception.
            isr = new InputStreamReader(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader br = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String s=null;
        try {
            // readLine drops line terminators and the loop adds none back, so "a\nb" comes out as
            // "ab".
            while( (s = br.readLine())!=null){
                sb.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, whatever was read before the failure is returned.
        return sb.toString();
    }

}

/*
 * Holds a response body as plain text. parseResponse reads the whole stream into respondText and
 * logs it at debug level. If a file name prefix was set beforehand with setSaveFileName, it also
 * writes the text to a timestamped .json file on external storage. parseResponse always returns
 * true; exceptions from reading the stream propagate to the caller.
 */
package com.sky.clientcommon;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okio.BufferedSink;
import okio.Okio;

public class SimpleResult extends BaseResult {
    private static final String TAG = "SimpleResult";
    /**
     * Null until parseResponse has run.
     */
    private String respondText = null;
    private String saveFileName = null;

    public SimpleResult(Context context) {
        super(context);
    }

    public String getRespondText() {
        return respondText;
    }

    public void setSaveFileName(String sFileName) {
        saveFileName = sFileName;
    }
    @Override
    protected boolean parseResponse(InputStream in) throws Exception {
        String strJson = CommonUtils.readStream(in, false);
        // String.valueOf turns a null read result into the text "null" rather than keeping null.
        respondText = String.valueOf(strJson);
        MLog.d(TAG, respondText);
        if (!CommonUtils.isStringInvalid(saveFileName)){
            writeJsonToDevice(context, saveFileName, respondText);
        }
        return true;
    }


    private void writeJsonToDevice(Context context, String prefixName, String jsonData){
        // The name is the prefix, then a yyyy-MM-dd_HH-mm-ss timestamp, then .json, so two saves
        // with the same prefix in the same second go to the same file.
        final String fileName = prefixName + (new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")).format(Calendar.getInstance().getTime()) + ".json";
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        BufferedSink bs = null;
        try {
            bs= Okio.buffer(Okio.sink(file));
            bs.writeString(String.valueOf(jsonData), Charset.forName("utf-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the sink flushes the buffered text; write errors above are only printed, so
            // parseResponse still reports success.
            CommonUtils.silentClose(bs);
            MLog.d(TAG, "write file: "+file.getAbsolutePath());
            MLog.d(TAG, "write file[sdcard]: /sdcard/"+file.getName());
        }
    }
}

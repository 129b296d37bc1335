/*
 * A bound, sticky service that reports and controls the picture-in-picture window for other
 * processes through an AIDL stub, which is created in onCreate and returned from onBind. State
 * queries read the App singleton directly. Open requests are passed to the voice command service
 * as "pip_show". Close requests are posted to a weak-reference handler, so hidePip runs in
 * handleMessage rather than inside the binder call. A download callback shows an upgrade dialog
 * when a download completes and, on confirm, hands the file to the system package installer.
 */
package com.zennetra.picamera.receiver;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.sky.clientcommon.MLog;
import com.sky.clientcommon.download.DownloadCallback;
import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.App;
import com.zennetra.picamera.IPipAidlInterface;
import com.zennetra.picamera.PipVoiceCmdService;
import com.zennetra.picamera.R;
import com.zennetra.picamera.view.GlobalDialog;

import java.io.File;

public class PipService extends Service implements WeakReferenceHandler.IHandlerCallback {

   /**
    * This is the only message code handleMessage acts on; any other value falls to the default
    * branch and is ignored.
    */
   private static final int MSG_HIDE_PIP = 1;
   private WeakReferenceHandler handler = new WeakReferenceHandler(this);
   private IPipAidlInterfaceStub iPipAidlInterface;
   @Override
   public void onCreate() {
      super.onCreate();
      // A single stub is made per service instance, so every bound client talks to the same
      // binder.
      iPipAidlInterface = new IPipAidlInterfaceStub();
   }

   public class IPipAidlInterfaceStub extends IPipAidlInterface.Stub {

      @Override
      public int getPipState() throws RemoteException {
        // Encodes the state for the AIDL boundary as 1 when the window is showing and 0 otherwise.
        if (App.getInstance().isPipShowing()) {
           return 1;
        } else {
           return 0;
        }
      }

      @Override
      public void openPip() throws RemoteException {
         // As for the voice command pip_show: the voice service loads the devices and shows one.
         if (!App.getInstance().isPipShowing()) {
            PipVoiceCmdService.startCameraVoiceService(PipService.this, "pip_show");
         }
      }

      @Override
      public void closePip() throws RemoteException {
         // Binder methods run on a binder thread, so hiding is posted to the handler instead of
         // calling hidePip here.
         handler.sendEmptyMessage(MSG_HIDE_PIP);
      }
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      MLog.d("pipdebug"," onStartCommand=");
      // The intent is only logged; START_STICKY asks the system to recreate the service if its
      // process is killed.
      return Service.START_STICKY;
   }

   @Override
   public IBinder onBind(Intent paramIntent) {
      return iPipAidlInterface;
   }

   private void installApk(String filePath) {
      MLog.d("pipdebug","filePath=" + filePath);
      File file = new File(filePath);
      // A missing file makes the method do nothing, with no dialog or error.
      if (file.exists()) {
         // The installer is another app; on the pre-N branch it reads the raw file path, so the
         // file is made readable by everyone.
         file.setExecutable(true, false);
         file.setReadable(true, false);
         Intent intent = new Intent(Intent.ACTION_VIEW);
         // Starting an activity from a service context requires a new task.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider
                    .getUriForFile(this, "com.zennetra.picamera.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
         } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
         }
         startActivity(intent);
      }
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
         case MSG_HIDE_PIP:
            try {
               // Failures in hidePip are printed and swallowed so the handler keeps running.
               App.getInstance().hidePip();
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         default:
            break;
      }
   }


   /**
    * Start, failure and cancel events are ignored, and progress is only logged; completion is the
    * only event that reaches the user.
    */
   private DownloadCallback downloadCallback = new DownloadCallback() {

      @Override
      public void onDownloadStart(String s) {

      }

      @Override
      public void onDownloadFailed(String s, String s1) {

      }

      @Override
      public void onDownloadProgress(String s, long l, long l1) {
         MLog.d("pipdebug","onDownloadProgress s=" + s + "l=" + l);
      }

      @Override
      public void onDownloadComplete(String s, final String filePath) {
         try {
            final GlobalDialog globalDialog = new GlobalDialog(PipService.this);
            globalDialog.setDialogDesc("" + App.getInstance()
                    .getString(R.string.str_upgrade_tips));
            globalDialog.setOnSubmitListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  installApk(filePath);
                  globalDialog.dismiss();

               }
            });
            globalDialog.setMyOnCancelListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  globalDialog.dismiss();
               }
            });
            // A dialog built from a service has no activity window, so it is raised as a system
            // alert; any failure, such as a missing overlay permission, ends in the catch below.
            globalDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            globalDialog.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void onDownloadCancel(String s) {

      }

      @Override
      public boolean isPostToMainThread() {
         // Returning true requests the callbacks on the main thread, where the dialog in
         // onDownloadComplete must be created.
         return true;
      }
   };


}

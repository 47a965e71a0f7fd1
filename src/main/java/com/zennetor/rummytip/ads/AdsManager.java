/*
 * Shows a non-cancelable loading dialog, then polls a shared MyMaxAd once per second on a
 * background thread until its interstitial is ready or the time runs out. It then dismisses the
 * dialog and passes the outcome to the Callback. AsyncTask runs these steps in order: onPreExecute
 * on the UI thread, doInBackground on a worker thread, and onPostExecute back on the UI thread.
 */
package com.zennetor.rummytip.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.zennetor.rummytip.R;
import com.zennetor.rummytip.utils.Shared;

public class AdsManager extends AsyncTask<Boolean,Boolean,Boolean> {


    Activity activity;
    Callback cb;
    MyMaxAd myMaxAd;
    Shared shared;
    Dialog dialog;
    /**
     * Maximum number of one-second polls, so a value of 5 waits about five seconds before giving
     * up.
     */
    int timeOut;


    public AdsManager(Activity activity,int timeOut,MyMaxAd myMaxAd,Callback cb) {
        this.activity = activity;
        this.timeOut=timeOut;
        this.myMaxAd=myMaxAd;
        this.cb=cb;
        shared = new Shared(this.activity);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog=new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {

        // The flag is read once per run. When "ModeAdsInterstitial" is false, the first iteration
        // breaks and the task returns false without sleeping.
        boolean whileRuning=shared.getBoolean("ModeAdsInterstitial",false);
        // A timeOut of zero or less skips the loop and yields false at once.
        for(int i=0;i<timeOut;i++){
            if(!whileRuning){
                break;
            }else {
            if(myMaxAd.is_interstitial_ad_loaded())
                return true;
        } try {
                Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }return false;
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean adLoaded) {
        super.onPostExecute(adLoaded);
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        // Runs in both cases, with true for a ready interstitial and false after a timeout or with
        // the mode flag off.
        cb.processData(adLoaded);
    }

    public interface Callback{
        void processData(Boolean adLoaded);

    }

}

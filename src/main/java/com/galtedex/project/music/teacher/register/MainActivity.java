/*
 * Shows a registration web page in a WebView, with a return image that leaves the screen. It fills
 * in the MyActivity hooks: onCreate passes the layout to the base class, init looks up the two
 * views, bindListener wires the return click and bindData loads the page. Because of this, init
 * must have assigned ivReturn and wvMain before bindListener or bindData touch them. Exceptions
 * from the lifecycle and click paths are wrapped in MyResult and posted to hdMain instead of being
 * thrown.
 */
package com.galtedex.project.music.teacher.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class MainActivity extends MyActivity {
    /**
     * Holds the activity as a Context so the anonymous listener below can cast it to Activity and
     * pass it to fallback without qualifying MainActivity.this.
     */
    private Context        context = this;
    /* 布局相关 */
    private ImageView      ivReturn;
    private WebView        wvMain;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The base onCreate takes the layout id as well as the saved state; an exception here
            // is turned into a message on hdMain, so creation does not crash from this call.
            super.onCreate(savedInstanceState, R.layout.self_ac_register_main);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(MainActivity.this, e).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = false;
        try {
            // Hands the key to the base handler along with the return result code; if the base
            // throws, false is returned, so the key is reported as not handled.
            bReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_REGISTER_MAIN_RESULT_CODE_RETURN);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(MainActivity.this, e).toMessage());
        }
        return bReturn;
    }

    @Override
    protected void init() throws Exception {
        try {
            ivReturn = (ImageView) this.findViewById(R.id.ivReturnForRegisterMainAC);
            wvMain = (WebView) this.findViewById(R.id.wvMainForRegisterMainAC);
        } catch (Exception e) {
            throw e;
        }
    }



    @Override
    protected void bindParam(Bundle param) throws Exception {
        ;
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            ivReturn.setOnClickListener(ivReturnOnClickListener);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();
            // Loads a fixed registration page address after the base data binding has run; it
            // depends on wvMain having been found by init.
            wvMain.loadUrl("http://m.register-site.example/a/register_page");
        } catch (Exception e) {
            throw e;
        }
    }

    private View.OnClickListener ivReturnOnClickListener  = new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View view) {
                                                                  try {
                                                                      // Hides the soft keyboard from whichever view has
                                                                      // focus; getCurrentFocus can return null when
                                                                      // nothing is focused, and the empty catch makes sure
                                                                      // that never stops the return step below.
                                                                      immMain.hideSoftInputFromWindow(((Activity) context)
                                                                              .getCurrentFocus().getWindowToken(),
                                                                              InputMethodManager.HIDE_NOT_ALWAYS);
                                                                  } catch (Exception e) {

                                                                  }
                                                                  try {
                                                                      // Leaves through the base fallback with the return
                                                                      // result code, then replaces the exit animation with
                                                                      // the null-in and fade-zoom-out pair.
                                                                      fallback(context, Config.ACTIVITY_REGISTER_MAIN_RESULT_CODE_RETURN);

                                                                      overridePendingTransition(
                                                                              R.anim.com_cj5260_common_null_in,
                                                                              R.anim.com_cj5260_common_fade_zoom_out);
                                                                  } catch (Exception e) {
                                                                      hdMain.sendMessage(new MyResult(
                                                                              MainActivity.this, e).toMessage());
                                                                  }
                                                              }
                                                          };



}

/*
 * Shows the size of the app's cache folder on external storage and clears that cache together with
 * the local database. bindData starts bindSizeRunnable, which measures the folder off the UI
 * thread and writes a KB or MB label into tvSize. The commit button first counts unfinished task
 * rows (only when Debug.DB is set) and, if any exist, asks for confirmation before starting
 * commitRunnable. commitRunnable clears the database, deletes the folder, reinitialises Config on
 * success and leaves with the commit result code. Its finish hook starts a fresh size read. pdMain
 * is shared between the button handler and both runnables.
 */
package com.galtedex.project.music.teacher.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.dal.FileDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.DataBaseDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.model.business.Config;
import lib.model.business.DataBase;
import lib.model.business.Debug;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;

public class ClearCacheActivity extends MyActivity {
    /**
     * The activity kept as a Context so the listeners and runnables can pass it to dialogs,
     * fallback and the runnable constructors.
     */
    private Context        context = this;
    /* 布局相关 */
    private ImageView      ivReturn;
    /**
     * Holds the cache-size label that bindSizeRunnable.success fills in, either as "…KB" or as a
     * rounded-up "…MB".
     */
    private TextView       tvSize;
    private Button         btnCommit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_ac_set_clearcache);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(ClearCacheActivity.this, e).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = false;
        try {
            // Delegates the key to the base handler with the return result code and the
            // left-in/right-out animation pair; if the base throws, false is returned.
            bReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_SET_CLEARCACHE_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in,
                    R.anim.com_cj5260_common_right_out);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(ClearCacheActivity.this, e).toMessage());
        }
        return bReturn;
    }

    @Override
    protected void init() throws Exception {
        try {
            ivReturn = (ImageView) this.findViewById(R.id.ivReturnForSetClearCacheAC);
            tvSize = (TextView) this.findViewById(R.id.tvSizeForSetClearCacheAC);
            btnCommit = (Button) this.findViewById(R.id.btnCommitForSetClearCacheAC);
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

            btnCommit.setOnClickListener(btnCommitOnClickListener);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();

            // Measures the cache folder on a background thread so that walking its files never
            // blocks onCreate; the label is set later in bindSizeRunnable.success.
            new Thread(new bindSizeRunnable(context, hdMain, pdMain)).start();
        } catch (Exception e) {
            throw e;
        }
    }

    private View.OnClickListener    ivReturnOnClickListener   = new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      try {
                                                                          // Hides the keyboard; getCurrentFocus can be null,
                                                                          // and the empty catch keeps that from blocking the
                                                                          // return below.
                                                                          immMain.hideSoftInputFromWindow(((Activity) context)
                                                                                  .getCurrentFocus().getWindowToken(),
                                                                                  InputMethodManager.HIDE_NOT_ALWAYS);
                                                                      } catch (Exception e) {

                                                                      }
                                                                      try {
                                                                          // Returns with the plain return result code, so the
                                                                          // caller can tell it apart from
                                                                          // ACTIVITY_SET_CLEARCACHE_RESULT_CODE_COMMIT, which
                                                                          // commitRunnable sends after a successful clear.
                                                                          fallback(context, Config.ACTIVITY_SET_CLEARCACHE_RESULT_CODE_RETURN);

                                                                          overridePendingTransition(
                                                                                  R.anim.com_cj5260_common_left_in,
                                                                                  R.anim.com_cj5260_common_right_out);
                                                                      } catch (Exception e) {
                                                                          hdMain.sendMessage(new MyResult(
                                                                                  ClearCacheActivity.this, e).toMessage());
                                                                      }
                                                                  }
                                                              };

    private View.OnClickListener    btnCommitOnClickListener  = new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      try {
                                                                          immMain.hideSoftInputFromWindow(((Activity) context)
                                                                                  .getCurrentFocus().getWindowToken(),
                                                                                  InputMethodManager.HIDE_NOT_ALWAYS);
                                                                      } catch (Exception e) {

                                                                      }
                                                                      try {
                                                                          // Becomes true only when the unfinished-task count
                                                                          // is above zero; while Debug.DB is false it stays
                                                                          // false and the clear starts with no prompt.
                                                                          boolean blTask = false;
                                                                          try {
                                                                              // pending, not yet uploaded task records
                                                                              if (Debug.DB) {
                                                                                  // Counts task rows whose MU_Effect and MU_Inure are
                                                                                  // both "1"; the comment above marks these as pending
                                                                                  // records not yet uploaded, which the clear would
                                                                                  // remove.
                                                                                  String strWhere = "MU_Effect = ? and MU_Inure = ?";
                                                                                  String[] strWheres = new String[] {
                                                                                          "1", "1" };

                                                                                  // Opens a readable handle from the shared
                                                                                  // DataBase.sqlHelper; the count call below receives
                                                                                  // it along with empty strings for its last two
                                                                                  // arguments.
                                                                                  SQLiteDatabase sqlDB = DataBase.sqlHelper
                                                                                          .getReadableDatabase();
                                                                                  int iCount = DBMUCTaskSpotDAL
                                                                                          .getCountByWhere(sqlDB, false,
                                                                                                  strWhere, strWheres,
                                                                                                  "", "");
                                                                                  // Any positive count, even a single row, is enough
                                                                                  // to require the confirmation dialog.
                                                                                  if (iCount > 0) {
                                                                                      blTask = true;
                                                                                  }
                                                                              }

                                                                              if (blTask == true) {
                                                                                  AlertDialog.Builder dgAlter = new AlertDialog.Builder(
                                                                                          context);
                                                                                  // Warns that local records have not finished
                                                                                  // uploading and that clearing the cache will lose
                                                                                  // them, then asks whether to clear now.
                                                                                  dgAlter.setMessage("本地还有未上传完成的记录，清除缓存会导致未上的记录丢失，是否要现在清除缓存？");
                                                                                  dgAlter.setTitle("提示");
                                                                                  dgAlter.setPositiveButton("是",
                                                                                          new DialogInterface.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(
                                                                                                      DialogInterface dialog,
                                                                                                      int which) {
                                                                                                  try {
                                                                                                      // A new non-cancelable spinner replaces pdMain
                                                                                                      // before the runnable starts, so the runnable is
                                                                                                      // given the dialog it should close and the user
                                                                                                      // cannot dismiss it while the clear runs.
                                                                                                      pdMain = new ProgressDialog(
                                                                                                              context);
                                                                                                      pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                                                      pdMain.setTitle("提示");
                                                                                                      pdMain.setMessage("清除中，请稍后...");
                                                                                                      pdMain.setCancelable(false);
                                                                                                      pdMain.setCanceledOnTouchOutside(false);
                                                                                                      pdMain.setIndeterminate(false);
                                                                                                      pdMain.show();

                                                                                                      // The clear runs on its own thread because
                                                                                                      // commitRunnable.deal sleeps, clears the database
                                                                                                      // and deletes files.
                                                                                                      new Thread(
                                                                                                              new commitRunnable(
                                                                                                                      context,
                                                                                                                      hdMain,
                                                                                                                      pdMain))
                                                                                                              .start();
                                                                                                  } catch (Exception e) {
                                                                                                      hdMain.sendMessage(new MyResult(
                                                                                                              ClearCacheActivity.this,
                                                                                                              e).toMessage());
                                                                                                  }
                                                                                              }
                                                                                          });
                                                                                  dgAlter.setNegativeButton("否",
                                                                                          new DialogInterface.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(
                                                                                                      DialogInterface dialog,
                                                                                                      int which) {
                                                                                                  // Choosing "否" (no) only closes the dialog; nothing
                                                                                                  // is cleared and pdMain is not touched.
                                                                                                  return;
                                                                                              }
                                                                                          });
                                                                                  dgAlter.show();
                                                                              } else {
                                                                                  // With no pending tasks, the same progress dialog
                                                                                  // and runnable as the confirm branch start straight
                                                                                  // away without asking.
                                                                                  pdMain = new ProgressDialog(context);
                                                                                  pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                                  pdMain.setTitle("提示");
                                                                                  pdMain.setMessage("清除中，请稍后...");
                                                                                  pdMain.setCancelable(false);
                                                                                  pdMain.setCanceledOnTouchOutside(false);
                                                                                  pdMain.setIndeterminate(false);
                                                                                  pdMain.show();

                                                                                  new Thread(new commitRunnable(context,
                                                                                          hdMain, pdMain)).start();
                                                                              }
                                                                          } catch (Exception e) {
                                                                              hdMain.sendMessage(new MyResult(
                                                                                      ClearCacheActivity.this, e)
                                                                                      .toMessage());
                                                                          }
                                                                      } catch (Exception e) {
                                                                          hdMain.sendMessage(new MyResult(
                                                                                  ClearCacheActivity.this, e).toMessage());
                                                                      }
                                                                  }
                                                              };

    /**
     * Runs the actual cache clear through the MyRunnable hooks: deal does the work, success leaves
     * the screen, and finish starts a fresh size read.
     */
    protected class commitRunnable extends MyRunnable {
        public commitRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // Waits one second before clearing, which keeps the progress dialog on screen for
                // at least that long.
                Thread.sleep(1000);

                // The database is cleared before the storage check, so it is wiped even when no
                // external storage is mounted.
                DataBaseDAL.clear();

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(Environment.getExternalStorageDirectory().toString() + Global.strFilePath);
                    // The FileDAL.delete result decides the outcome: true gives success_2, false
                    // gives a defeat result built from this runnable and 1.
                    if (FileDAL.delete(file) == true) {
                        return MyResultDAL.success_2();
                    } else {
                        return MyResultDAL.defeat(this, 1);
                    }
                } else {
                    // With no mounted storage there is no folder to delete, and the result is a
                    // success_4 carrying detail "0", in the same shape bindSizeRunnable uses for
                    // an empty size.
                    return MyResultDAL.success_4(1, "0");
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // Config is set up again from the context after the database and files are gone,
                // before the screen returns.
                Config.init(context);

                // Leaves with the commit result code rather than the return code, so the calling
                // screen can tell that a clear took place.
                fallback(context, Config.ACTIVITY_SET_CLEARCACHE_RESULT_CODE_COMMIT);

                overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void finish() {
            try {
                // Starts a new size read, passing the activity's own progress dialog field
                // (qualified with ClearCacheActivity.this), so tvSize is refreshed after the clear
                // attempt.
                new Thread(new bindSizeRunnable(context, hdMain, ClearCacheActivity.this.pdMain)).start();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(this, e).toMessage());
            }

            // The base finish hook is still called after the size read has been started.
            super.finish();
        }
    }

    /**
     * Reads the cache folder size and shows it in tvSize; it is used both on first bind and after
     * each clear.
     */
    protected class bindSizeRunnable extends MyRunnable {
        public bindSizeRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindSizeRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // A missing folder and unmounted storage both report "0", so success always
                // receives a number as text in result.Detail.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(Environment.getExternalStorageDirectory().toString() + Global.strFilePath);
                    if (file.exists() == true) {
                        // The size from FileDAL.getSize is sent as a decimal string in the result
                        // detail and parsed back with Long.valueOf in success.
                        return MyResultDAL.success_4(1, String.valueOf(FileDAL.getSize(file)));
                    } else {
                        return MyResultDAL.success_4(1, "0");
                    }
                } else {
                    return MyResultDAL.success_4(1, "0");
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // A value that cannot be parsed as a long throws here, and the exception goes back
                // to the MyRunnable caller.
                long lSize = Long.valueOf(result.Detail);
                // Values up to 1024 are shown as they are with "KB"; larger values are divided by
                // 1024 and rounded up, for example 2500 gives 2 with remainder 452, so "3MB",
                // while 1024 stays "1024KB" and 1025 becomes "2MB".
                if (lSize > 1024) {
                    lSize = (lSize / 1024) + (lSize % 1024 > 0 ? 1 : 0);
                    tvSize.setText(String.valueOf(lSize) + "MB");
                } else {
                    tvSize.setText(String.valueOf(lSize) + "KB");
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }
}

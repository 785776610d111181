/*
 * Dialog that lists the classes of Customer.strChildID for the user to pick one, with a leading
 * "全部" row meaning all classes. refreshClassList runs refreshClassListRunnable on a new thread:
 * deal fetches the classes and success rebuilds the shared oClasses list, then notifies
 * ClassSimpleAdapter. The adapter builds each row through ClassViewHolder, which attaches the
 * caller's click listener and stores itself as the row tag. init must have created the adapter and
 * the return button before bindListener or any success runs.
 */
package com.galtedex.project.music.teacher.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SClass;

/**
 * <p>
 * 课班列表选择组件
 * </p>
 *
 */
public class ChoseClass001Dialog extends MyDialog {

	private ImageView ivReturn;// 返回按钮

    private ListView lvClassList;// 课班列表
    private ClassSimpleAdapter fsaClassList;

    /**
     * Same list instance the adapter reads; success replaces its contents and destroy clears it,
     * both while holding its lock.
     */
    private List<Map<String, Object>> oClasses = new ArrayList<Map<String, Object>>();// 课班列表临时变量
    
	// 课班列表项单击事件绑定
	private android.view.View.OnClickListener ClassListItemOnClickListener = null;

	/******** 局部类 ********/

	/**
	 * 返回按钮单击事件
	 * */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {

				ChoseClass001Dialog.this.hide();

            } catch (Exception e) {
                // Errors are posted to the parent's handler as a MyResult message, not thrown.
                parent.hdMain.sendMessage(new MyResult(ChoseClass001Dialog.this, e).toMessage());
            }
        }
    };

    /**
     * Setting the tag lets rows be reused by getView and lets the click listener reach the holder
     * and its _class through the clicked view.
     */
    public class ClassViewHolder {

		public View item = null;
		public SClass _class = null;

        public TextView tvSubjectName;
        public TextView tvCourseName;

		public ClassViewHolder() {

            item = inflater.inflate(R.layout.self_vw_other_choseclass_001_classlist_item, null);

            this.tvSubjectName = (TextView) this.item.findViewById(R.id.tvSubjectNameForOtherChoseClass001ClassListItemVW);
            this.tvCourseName = (TextView) this.item.findViewById(R.id.tvCourseNameForOtherChoseClass001ClassListItemVW);

			item.setTag(this);
			if (ClassListItemOnClickListener != null) item.setOnClickListener(ClassListItemOnClickListener);
		}

	}

	/**
	 * 课班列表 Adapter
	 */
	private class ClassSimpleAdapter extends SimpleAdapter {

		private List<? extends Map<String, ?>> datas;

		public ClassSimpleAdapter(List<? extends Map<String, ?>> data) {

			// Layout 0 and empty mappings suffice because getView builds every row itself; datas
			// is the oClasses list passed from init.
			super(ChoseClass001Dialog.this.parent, data, 0, new String[] {}, new int[] {});
			this.datas = data;
		}

		public View getView(int position, View item, ViewGroup parent) {

            ClassViewHolder holder;

            // A null item means no row to reuse, so a new holder is inflated; otherwise the holder
            // comes back from the tag.
            if (item == null) {

				holder = new ClassViewHolder();
				item = holder.item;
			}
			else {

				holder = (ClassViewHolder) item.getTag();
			}

            // A null "class" marks the all-classes row: _class becomes null so the listener can
            // tell it apart.
            if (this.datas.get(position).get("class") == null) {
				holder._class = null;

				holder.tvSubjectName.setVisibility(View.VISIBLE);
				holder.tvSubjectName.setText("全部");

				holder.tvCourseName.setText("");
			}
			else {
				holder._class = (SClass)this.datas.get(position).get("class");

				// Avoids showing a name twice: subject "Piano" and course "Piano Basics" show only
				// the course; subject "Piano Basics" and course "Piano" show only the subject;
				// unrelated names show both.
				if (holder._class.coursename.indexOf(holder._class.subjectname.trim())>=0) {

					holder.tvSubjectName.setVisibility(View.GONE);
					holder.tvCourseName.setVisibility(View.VISIBLE);
					holder.tvCourseName.setText(holder._class.coursename);

				}
				else if (holder._class.subjectname.indexOf(holder._class.coursename.trim())>=0) {

					holder.tvSubjectName.setVisibility(View.VISIBLE);
					holder.tvSubjectName.setText(holder._class.subjectname);
					holder.tvCourseName.setVisibility(View.GONE);

				}
				else {

					holder.tvSubjectName.setVisibility(View.VISIBLE);
					holder.tvSubjectName.setText(holder._class.subjectname);

					holder.tvCourseName.setVisibility(View.VISIBLE);
					holder.tvCourseName.setText(holder._class.coursename);
				}
			}

			return item;
		}

	}

	/**
	 * 课班列表刷新
	 */
	protected class refreshClassListRunnable extends MyRunnable {
		public refreshClassListRunnable(Context context, Handler hdTemp) {

			super(context, hdTemp);
		}

		public refreshClassListRunnable(Context context, Handler hdTemp, ProgressDialog pdTemp) {

			super(context, hdTemp, pdTemp);
		}

		@Override
		protected MyResult deal() throws Exception {

			try {

				String strOrder = "";
				int intStart = 0;
				// Requests up to 10,000 classes from offset 0 with an empty order.
				int intCount = 10000;

				return SSubjectDAL.getClassListByStudent(this.context, Customer.strChildID, strOrder, intStart, intCount);

			} catch (Exception e) {
				throw e;
			}

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult oResult) throws Exception {

			try {

				List<HashMap<String, Object>> oClassesTMP = new ArrayList<HashMap<String, Object>>();

				// The all-classes entry always comes first, even when the request returns nothing.
				HashMap<String, Object> oClass = new HashMap<String, Object>();
				oClass.put("class", null);
				oClassesTMP.add(oClass);

				// Only a positive Code means Data holds the class list; otherwise the list ends up
				// with just the all-classes row.
				if (oResult.Code > 0) {

					ArrayList<SClass> oList = (ArrayList<SClass>) oResult.Data;
					for (SClass _class : oList) {
						try {

							oClass = new HashMap<String, Object>();

							try {
								oClass.put("class", _class);

								oClassesTMP.add(oClass);
							}
							catch (Exception e2) {
							}
						}
						catch (Exception e1) {
						}
					}

				}

				// The new contents are built in a temporary list first, so the swap and adapter
				// refresh happen in one locked step.
				synchronized (ChoseClass001Dialog.this.oClasses) {
					ChoseClass001Dialog.this.oClasses.clear();
					ChoseClass001Dialog.this.oClasses.addAll(oClassesTMP);
					ChoseClass001Dialog.this.fsaClassList.notifyDataSetChanged();
				}

			} catch (Exception e) {
				throw e;
			}

		}
	}

	/************************/

	/**
	 * 课班选择
	 */
	public ChoseClass001Dialog(View.OnClickListener ClassListItemOnClickListener, Context context, Bundle param, int REQUEST_CODE) {
		// The three constructors differ only in the arguments forwarded to MyDialog; each stores
		// the row click listener.
		super(context, param, REQUEST_CODE);

		try {

			this.ClassListItemOnClickListener = ClassListItemOnClickListener;
		} catch (Exception e) {
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

	/**
	 * 课班选择
	 */
	public ChoseClass001Dialog(View.OnClickListener ClassListItemOnClickListener, Context context, Bundle param, int REQUEST_CODE, int theme) {
		super(context, param, REQUEST_CODE, theme);

		try {

			this.ClassListItemOnClickListener = ClassListItemOnClickListener;
		} catch (Exception e) {
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

	/**
	 * 课班选择
	 */
	public ChoseClass001Dialog(View.OnClickListener ClassListItemOnClickListener, Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);

		try {

			this.ClassListItemOnClickListener = ClassListItemOnClickListener;
		} catch (Exception e) {
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState, R.layout.self_dg_other_choseclass_001);

		}
		catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * onKeyDown
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean booReturn = false;

        try {
            // Returns false when the base handler throws.
            booReturn = super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }

        return booReturn;
    }

	/**
	 * destroy
	 */
	public void destroy() throws Exception {

		try {

			// super.destroy runs in finally even if clearing the list throws.
			synchronized (oClasses) {
				oClasses.clear();
			}

		}
		catch (Exception e) {

			throw e;
		}
		finally {

			super.destroy();
		}
	}

	/**
	 * 初始化(重载)
	 */
	protected void init() throws Exception {

		try {

            this.lvClassList = (ListView) findViewById(R.id.lvClassListForOtherChoseClass001DG);
            // The adapter wraps oClasses itself, so later changes to that list show up after
            // notifyDataSetChanged.
            fsaClassList = new ClassSimpleAdapter(oClasses);
            lvClassList.setAdapter(fsaClassList);

			this.ivReturn = (ImageView) findViewById(R.id.ivReturnForOtherChoseClass001DG);

		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 参数(重载)
	 */
	protected void bindParam(Bundle param) throws Exception {


	}

	/**
	 * 监听
	 */
	protected void bindListener() throws Exception {

		try {

			// Needs ivReturn, which init assigns.
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 数据
	 */
	protected void bindData() throws Exception {

		try {

            /*** 课班列表显示 ***/
            // 刷新
            this.refreshClassList();

		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 刷新数据
	 */
    @Override
    public void refreshData() throws Exception {

        try {

            // 刷新
            this.refreshClassList();

        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * 刷新课班列表
     */
    protected void refreshClassList() throws Exception {

        try {

            // Each call starts its own thread using the parent's handler and progress dialog;
            // overlapping refreshes each replace the whole list.
            new Thread(new refreshClassListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();

        } catch (Exception e) {
            throw e;
        }
    }

}

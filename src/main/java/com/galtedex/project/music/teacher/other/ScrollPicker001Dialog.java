/*
 * Shows a dialog with one scroll picker whose item list, preselected value and empty flag arrive
 * in a Bundle under "datalist", "value" and "empty". bindParam or setParam copy those keys into
 * fields, and bindData or refreshData push the fields into the picker. The caller adds a commit
 * handler through setOnCommitListener and reads the choice with getSelected, while cancel just
 * hides the dialog. Exceptions in the framework callbacks go to the parent's handler as a MyResult
 * message.
 */
package com.galtedex.project.music.teacher.other;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cj5260.common.control.ScrollPicker;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

public class ScrollPicker001Dialog extends MyDialog {

	private ScrollPicker spMain;
	private Button btnCommit;
	private Button btnCancel;
	
	/**
	 * An empty string means no preselection, and bindData skips setDefault for it.
	 */
	private String value = "";
	/**
	 * Stays null until a Bundle with "datalist" arrives, and is handed to the picker as it is.
	 */
	private ArrayList<ScrollPicker.DataItem> datalist = null;
	private boolean empty = false;

	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ScrollPicker001Dialog.this, e).toMessage());
			}
		}
	};

	public ScrollPicker001Dialog(Context context, Bundle param, int REQUEST_CODE) {
		super(context, param, REQUEST_CODE);
	}
	
	public ScrollPicker001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
		super(context, param, REQUEST_CODE, theme);
	}
	
	public ScrollPicker001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_dg_other_scrollpicker_001);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blnResult = false;
		try {
			blnResult = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			// Returns false, meaning the key was not handled, if the base class throws.
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return blnResult;
	}
	
	@Override
	protected void init() throws Exception {
		try {
			spMain = (ScrollPicker) findViewById(R.id.spMainForOtherScrollPicker001DG);
			btnCommit = (Button) findViewById(R.id.btnCommitForOtherScrollPicker001DG);
			btnCancel = (Button) findViewById(R.id.btnCancelForOtherScrollPicker001DG);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		// Only keys present in the Bundle overwrite fields. Absent keys keep their earlier values,
		// so a later setParam can change just one of them.
		if(param != null) {
			try {
				if(param.containsKey("datalist")) {
					this.datalist = param.getParcelableArrayList("datalist");
				}
				if(param.containsKey("value")) {
					this.value = param.getString("value");
				}
				if(param.containsKey("empty")) {
					this.empty = param.getBoolean("empty");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	@Override
	public void setParam(Bundle param) throws Exception {
		if(param != null) {
			try {
				if(param.containsKey("datalist")) {
					this.datalist = param.getParcelableArrayList("datalist");
				}
				if(param.containsKey("value")) {
					this.value = param.getString("value");
				}
				if(param.containsKey("empty")) {
					this.empty = param.getBoolean("empty");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			btnCancel.setOnClickListener(btnCancelOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}
	
	public void setOnCommitListener(View.OnClickListener btnCommitOnClickListener) {
		// btnCommit is assigned in init, so this needs init to have run first.
		btnCommit.setOnClickListener(btnCommitOnClickListener);
	}

	@Override
	protected void bindData() throws Exception {
		try {
			spMain.setData(datalist);
			// value must not be null here, since equals is called on it. When it is "", the picker
			// keeps its own default selection.
			if(!value.equals("")) {
				spMain.setDefault(this.value);
			}
			spMain.setEmpty(this.empty);
			// The commit button carries the picker as its tag, so a commit handler can reach it
			// from the clicked view. refreshData does not repeat this step.
			btnCommit.setTag(spMain);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public void refreshData() throws Exception {
		try {
			spMain.setData(datalist);
			if(!value.equals("")) {
				spMain.setDefault(this.value);
			}
			spMain.setEmpty(this.empty);
		} catch (Exception e) {
			throw e;
		}
	}
	
	public ScrollPicker.DataItem getSelected() throws Exception {
		try {
			// Builds a new item from the picker's current selected text and selection rather than
			// returning an entry of datalist.
			return new ScrollPicker.DataItem(spMain.getSelectedText(), spMain.getSelected());
		} catch (Exception e) {
			throw e;
		}
	}
}

/*
 * Supplies shared static listeners for EditText fields: click handlers that open date and time
 * pickers, and key, focus and text-change handlers that shape amount, exchange-rate, count and
 * day-of-month input. The amount and exchange-rate fields each use three handlers together. The
 * focus listener records the focused field in a static slot, and the key listener clears the text
 * when delete is released. The TextWatcher compares the text before and after each edit, reads the
 * edit as one typed character or one delete, and rewrites the field as a fixed-point string built
 * from the previous value, keeping its decimal-entry state in the field's tag. The count and day
 * listeners consume digit and delete keys and write the new text themselves on key-up. Every
 * member is static, so one listener object, and its state, serves every field and screen that
 * attaches it.
 */
package com.cj5260.common.model;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cj5260.common.dal.DialogDAL;
import com.cj5260.common.dal.StringDAL;

public class EditTextListener {

	/**
	 * Shared by the date and time click listeners for both the dialog and the error toast, so it
	 * has to be set before either listener fires; every screen using this class writes this same
	 * slot.
	 */
	public static Context _context = null;
	
	/******************************** 时间控件 - 开始 ********************************/
	public static View.OnClickListener DateOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The cast fails for a view that is not an EditText; that exception, like any
				// thrown by DialogDAL.showDateDG, ends in the long toast below instead of
				// propagating.
				EditText etDate = (EditText) v;
				DialogDAL.showDateDG(_context, etDate);
			} catch (Exception ex) {
				Toast.makeText(_context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Same pattern as DateOnClickListener, handing the field and _context to DialogDAL.showTimeDG
	 * instead.
	 */
	public static View.OnClickListener TimeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				EditText etTime = (EditText) v;
				DialogDAL.showTimeDG(_context, etTime);
			}catch (Exception ex){
				Toast.makeText(_context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};
	/******************************** 时间控件 - 结束 ********************************/
	
	/******************************** 金额输入框 - 开始 ********************************/
	public static EditText etMoney = null;
	/**
	 * Keeps etMoney pointing at the amount field that has focus; MoneyTextWatcher rebuilds text
	 * only for that field.
	 */
	public static View.OnFocusChangeListener MoneyOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				etMoney = (EditText) v;
			}else{
				// Clears the slot only when the field losing focus is the recorded one, so a blur
				// from another field does not drop the field that now has focus.
				if(etMoney == (EditText) v){
					etMoney = null;
				}
			}
		}
	};

	// 金额输入框键盘监听事件
	public static View.OnKeyListener MoneyOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean blHandle = true;

			// Delete returns true on both key-down and key-up, so the field's own one-character
			// delete never runs; on key-up the whole text is cleared, which MoneyTextWatcher reads
			// as a shorter text and turns into one step back from the previous value. Other keys
			// return false and get default handling.
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					EditText et = (EditText) v;
					et.setText("");
				}
			} else {
				blHandle = false;
			}
			return blHandle;
		}
	};

	/**
	 * These fields belong to this single shared watcher, so every field that attaches it shares
	 * blEdit, strValue and key.
	 */
	public static TextWatcher MoneyTextWatcher = new TextWatcher() {
		// False while the change under way is the watcher's own setText or a change it does not
		// interpret; the following afterTextChanged only sets it back to true.
		boolean blEdit = true;
		// First the text before the change, then, in afterTextChanged, the rebuilt text to write.
		String strValue;
		// Keycode inferred in onTextChanged; it keeps its last value when no key is inferred.
		int key;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// No snapshot is taken while blEdit is false, because that change is not going to be
			// interpreted.
			if(blEdit){
				strValue = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (blEdit) {
				// A change that leaves the text as it was is not interpreted.
				if (strValue.equals(s.toString())) {
					blEdit = false;
				} else {
					// A text exactly one character longer is read as a single key typed at start.
					// A character other than a digit or "." is recorded as an unknown key.
					if (strValue.length() == s.toString().length() - 1) {
						if (s.toString().substring(start, start + 1).equals(".")) {
							key = KeyEvent.KEYCODE_PERIOD;
						} else if (s.toString().substring(start, start + 1)
								.equals("0")) {
							key = KeyEvent.KEYCODE_0;
						} else if (s.toString().substring(start, start + 1)
								.equals("1")) {
							key = KeyEvent.KEYCODE_1;
						} else if (s.toString().substring(start, start + 1)
								.equals("2")) {
							key = KeyEvent.KEYCODE_2;
						} else if (s.toString().substring(start, start + 1)
								.equals("3")) {
							key = KeyEvent.KEYCODE_3;
						} else if (s.toString().substring(start, start + 1)
								.equals("4")) {
							key = KeyEvent.KEYCODE_4;
						} else if (s.toString().substring(start, start + 1)
								.equals("5")) {
							key = KeyEvent.KEYCODE_5;
						} else if (s.toString().substring(start, start + 1)
								.equals("6")) {
							key = KeyEvent.KEYCODE_6;
						} else if (s.toString().substring(start, start + 1)
								.equals("7")) {
							key = KeyEvent.KEYCODE_7;
						} else if (s.toString().substring(start, start + 1)
								.equals("8")) {
							key = KeyEvent.KEYCODE_8;
						} else if (s.toString().substring(start, start + 1)
								.equals("9")) {
							key = KeyEvent.KEYCODE_9;
						} else {
							key = KeyEvent.KEYCODE_UNKNOWN;
						}
					} else if (strValue.length() > s.toString().length()) {
						// Any shortening counts as one delete, whatever its size; the key listener
						// clearing "12.50" to "" is read as a single DEL.
						key = KeyEvent.KEYCODE_DEL;
					} else {
						// Any other change, such as pasting several characters or a same-length
						// replacement, stays as made: afterTextChanged only re-arms blEdit.
						blEdit = false;
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a change in the field recorded in etMoney is rebuilt; text set on any other
			// field is kept as set.
			if (blEdit && etMoney != null && etMoney.getText() == s) {
				// An empty previous value is treated as "0.00", so the first key on an empty field
				// builds from zero.
				if (strValue.equals("")) {
					strValue = "0.00";
				}

				// 标签记录小数位输入状态
				int intMoneyDigit = 0;
				// A missing tag, or any failure converting it, leaves the state at 0. States: 0
				// whole-number entry, 1 point typed, 2 first decimal typed, 3 second decimal
				// typed.
				try {
					intMoneyDigit = StringDAL.toInteger(etMoney.getTag()
							.toString());
				} catch (Exception ex) {
				}

				if (key == KeyEvent.KEYCODE_DEL) {
					if (intMoneyDigit == 0) {
						// In state 0, delete drops the last whole-number digit: "12.00" keeps "1"
						// and becomes "1.00", while a single digit such as "5.00" (length 4)
						// becomes empty.
						if (strValue.length() == 4) {
							strValue = "";
						} else {
							strValue = strValue.substring(0,
									strValue.length() - 4)
									+ ".00";
						}
					} else if (intMoneyDigit == 1) {
						// Leaving the point state leaves the text as it was: "12.00" loses ".00"
						// and gets it back.
						etMoney.setTag(0);
						strValue = strValue.substring(0, strValue.length() - 3)
								+ ".00";
					} else if (intMoneyDigit == 2) {
						// Clears the first decimal: "12.50" becomes "12.00", back in the
						// point-typed state.
						etMoney.setTag(1);
						strValue = strValue.substring(0, strValue.length() - 3)
								+ ".00";
					} else if (intMoneyDigit == 3) {
						// Clears the second decimal: "12.57" becomes "12.50".
						etMoney.setTag(2);
						strValue = strValue.substring(0, strValue.length() - 1)
								+ "0";
					}
				} else {
					if (intMoneyDigit == 0) {
						// The typed point is never written into the text; only the state moves to
						// 1, and the previous value is written back.
						if (key == KeyEvent.KEYCODE_PERIOD) {
							etMoney.setTag(1);
						} else if (strValue.length() == 11 && key != KeyEvent.KEYCODE_UNKNOWN) {
							etMoney.setTag(2);
							strValue = strValue.substring(0,
									strValue.length() - 2)
									+ (key - KeyEvent.KEYCODE_0) + "0";
						} else if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// From "0.00" the digit replaces the zero, so a typed 0 leaves "0.00".
							// Otherwise it goes before ".00": "12.00" with 3 gives "123.00". A key
							// that is not a digit leaves the previous value, which is written
							// back.
							if (strValue.equals("0.00")) {
								strValue = (key - KeyEvent.KEYCODE_0) + ".00";
							} else {
								strValue = strValue.substring(0,
										strValue.length() - 3)
										+ (key - KeyEvent.KEYCODE_0) + ".00";
							}

						}
					} else if (intMoneyDigit == 1) {
						// In states 1 to 3, a key that is not a digit leaves the previous value,
						// which is then written back.
						if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// The first digit after the point replaces the first decimal zero:
							// "12.00" with 5 gives "12.50".
							etMoney.setTag(2);
							strValue = strValue.substring(0,
									strValue.length() - 2)
									+ (key - KeyEvent.KEYCODE_0) + "0";
						}
					} else if (intMoneyDigit == 2 || intMoneyDigit == 3) {
						if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// Overwrites the last decimal, and keeps overwriting it in state 3:
							// "12.50" with 7 gives "12.57", then 9 gives "12.59".
							etMoney.setTag(3);
							strValue = strValue.substring(0,
									strValue.length() - 1)
									+ (key - KeyEvent.KEYCODE_0);
						}
					}
				}

				// blEdit is cleared before setText so the nested callbacks skip interpretation,
				// and the nested afterTextChanged sets it back to true; when the rebuilt text
				// already matches, nothing is written.
				if (!strValue.equals(etMoney.getText().toString())) {
					blEdit = false;
					etMoney.setText(strValue);
				}
			} else {
				// Reached for the watcher's own write, for uninterpreted changes and for fields
				// other than etMoney; it re-arms the watcher for the next edit.
				blEdit = true;
			}
		}
	};
	/******************************** 金额输入框 - 结束 ********************************/
	
	/******************************** 汇率输入框 - 开始 ********************************/
	public static EditText etExchangeRate = null;
	/**
	 * Same bookkeeping as MoneyOnFocusChangeListener, but for etExchangeRate.
	 */
	public static View.OnFocusChangeListener ExchangeRateOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				etExchangeRate = (EditText) v;
			}else{
				if(etExchangeRate == (EditText) v){
					etExchangeRate = null;
				}
			}
		}
	};

	// 汇率输入框键盘监听事件
	public static View.OnKeyListener ExchangeRateOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean blHandle = true;

			// Same delete handling as MoneyOnKeyListener; ExchangeRateTextWatcher turns the
			// cleared text back into one step.
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					EditText et = (EditText) v;
					et.setText("");
				}
			} else {
				blHandle = false;
			}
			return blHandle;
		}
	};

	/**
	 * Same change detection as MoneyTextWatcher, but with four decimals and tag states 0 to 5: 0
	 * whole-number entry, 1 point typed, and 2 to 5 meaning one to four decimals typed.
	 */
	public static TextWatcher ExchangeRateTextWatcher = new TextWatcher() {
		boolean blEdit = true;
		String strValue;
		int key;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if(blEdit){
				strValue = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (blEdit) {
				if (strValue.equals(s.toString())) {
					blEdit = false;
				} else {
					if (strValue.length() == s.toString().length() - 1) {
						if (s.toString().substring(start, start + 1).equals(".")) {
							key = KeyEvent.KEYCODE_PERIOD;
						} else if (s.toString().substring(start, start + 1)
								.equals("0")) {
							key = KeyEvent.KEYCODE_0;
						} else if (s.toString().substring(start, start + 1)
								.equals("1")) {
							key = KeyEvent.KEYCODE_1;
						} else if (s.toString().substring(start, start + 1)
								.equals("2")) {
							key = KeyEvent.KEYCODE_2;
						} else if (s.toString().substring(start, start + 1)
								.equals("3")) {
							key = KeyEvent.KEYCODE_3;
						} else if (s.toString().substring(start, start + 1)
								.equals("4")) {
							key = KeyEvent.KEYCODE_4;
						} else if (s.toString().substring(start, start + 1)
								.equals("5")) {
							key = KeyEvent.KEYCODE_5;
						} else if (s.toString().substring(start, start + 1)
								.equals("6")) {
							key = KeyEvent.KEYCODE_6;
						} else if (s.toString().substring(start, start + 1)
								.equals("7")) {
							key = KeyEvent.KEYCODE_7;
						} else if (s.toString().substring(start, start + 1)
								.equals("8")) {
							key = KeyEvent.KEYCODE_8;
						} else if (s.toString().substring(start, start + 1)
								.equals("9")) {
							key = KeyEvent.KEYCODE_9;
						} else {
							key = KeyEvent.KEYCODE_UNKNOWN;
						}
					} else if (strValue.length() > s.toString().length()) {
						key = KeyEvent.KEYCODE_DEL;
					} else {
						blEdit = false;
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a change in the field recorded in etExchangeRate is rebuilt.
			if (blEdit && etExchangeRate != null && etExchangeRate.getText() == s) {
				// An empty previous value builds from "0.0000".
				if (strValue.equals("")) {
					strValue = "0.0000";
				}

				// 标签记录小数位输入状态
				int intExchangeRateDigit = 0;
				try {
					intExchangeRateDigit = StringDAL.toInteger(etExchangeRate
							.getTag().toString());
				} catch (Exception ex) {
				}

				if (key == KeyEvent.KEYCODE_DEL) {
					if (intExchangeRateDigit == 0) {
						// State 0 delete drops the last whole-number digit: "12.0000" becomes
						// "1.0000", and a single digit (length 6) becomes empty.
						if (strValue.length() == 6) {
							strValue = "";
						} else {
							strValue = strValue.substring(0,
									strValue.length() - 6)
									+ ".0000";
						}
					} else if (intExchangeRateDigit == 1) {
						// Leaving the point state keeps the text unchanged.
						etExchangeRate.setTag(0);
						strValue = strValue.substring(0, strValue.length() - 5)
								+ ".0000";
					} else if (intExchangeRateDigit == 2) {
						// Clears the first decimal: "1.2000" becomes "1.0000".
						etExchangeRate.setTag(1);
						strValue = strValue.substring(0, strValue.length() - 5)
								+ ".0000";
					} else if (intExchangeRateDigit == 3) {
						// Clears the second decimal: "1.2300" becomes "1.2000".
						etExchangeRate.setTag(2);
						strValue = strValue.substring(0, strValue.length() - 3)
								+ "000";
					} else if (intExchangeRateDigit == 4) {
						// Clears the third decimal: "1.2340" becomes "1.2300".
						etExchangeRate.setTag(3);
						strValue = strValue.substring(0, strValue.length() - 2)
								+ "00";
					} else if (intExchangeRateDigit == 5) {
						// Clears the fourth decimal: "1.2345" becomes "1.2340".
						etExchangeRate.setTag(4);
						strValue = strValue.substring(0, strValue.length() - 1)
								+ "0";
					}
				} else {
					if (intExchangeRateDigit == 0) {
						if (key == KeyEvent.KEYCODE_PERIOD) {
							etExchangeRate.setTag(1);
						} else if (strValue.length() == 11 && key != KeyEvent.KEYCODE_UNKNOWN) {
							etExchangeRate.setTag(2);
							strValue = strValue.substring(0,
									strValue.length() - 4)
									+ (key - KeyEvent.KEYCODE_0) + "000";
						} else if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// From "0.0000" the digit replaces the zero; otherwise it goes before
							// ".0000": "12.0000" with 3 gives "123.0000".
							if (strValue.equals("0.0000")) {
								strValue = (key - KeyEvent.KEYCODE_0) + ".0000";
							} else {
								strValue = strValue.substring(0,
										strValue.length() - 5)
										+ (key - KeyEvent.KEYCODE_0) + ".0000";
							}

						}
					} else if (intExchangeRateDigit == 1) {
						if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// Fills the first decimal: "12.0000" with 5 gives "12.5000".
							etExchangeRate.setTag(2);
							strValue = strValue.substring(0,
									strValue.length() - 4)
									+ (key - KeyEvent.KEYCODE_0) + "000";
						}
					} else if (intExchangeRateDigit == 2) {
						if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// Fills the second decimal: "12.5000" with 2 gives "12.5200".
							etExchangeRate.setTag(3);
							strValue = strValue.substring(0,
									strValue.length() - 3)
									+ (key - KeyEvent.KEYCODE_0) + "00";
						}
					} else if (intExchangeRateDigit == 3) {
						if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// Fills the third decimal: "12.5200" with 8 gives "12.5280".
							etExchangeRate.setTag(4);
							strValue = strValue.substring(0,
									strValue.length() - 2)
									+ (key - KeyEvent.KEYCODE_0) + "0";
						}
					} else if (intExchangeRateDigit == 4
							|| intExchangeRateDigit == 5) {
						if (key == KeyEvent.KEYCODE_1
								|| key == KeyEvent.KEYCODE_2
								|| key == KeyEvent.KEYCODE_3
								|| key == KeyEvent.KEYCODE_4
								|| key == KeyEvent.KEYCODE_5
								|| key == KeyEvent.KEYCODE_6
								|| key == KeyEvent.KEYCODE_7
								|| key == KeyEvent.KEYCODE_8
								|| key == KeyEvent.KEYCODE_9
								|| key == KeyEvent.KEYCODE_0) {
							// Writes the fourth decimal, and keeps overwriting it in state 5:
							// "12.5280" with 1 gives "12.5281".
							etExchangeRate.setTag(5);
							strValue = strValue.substring(0,
									strValue.length() - 1)
									+ (key - KeyEvent.KEYCODE_0);
						}
					}
				}

				if (!strValue.equals(etExchangeRate.getText().toString())) {
					blEdit = false;
					etExchangeRate.setText(strValue);
				}
			} else {
				blEdit = true;
			}
		}
	};
	/******************************** 汇率输入框 - 结束 ********************************/

	/******************************** 可以输入"0"的数字输入框 - 开始 ********************************/
	public static View.OnKeyListener CountOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean blHandle = true;

			// Keys other than delete and 0 to 9 return false and get default handling. The listed
			// keys return true on both down and up, so the field never inserts them itself, and
			// the text is rebuilt only on key-up.
			if (keyCode != KeyEvent.KEYCODE_DEL
					&& keyCode != KeyEvent.KEYCODE_0
					&& keyCode != KeyEvent.KEYCODE_1
					&& keyCode != KeyEvent.KEYCODE_2
					&& keyCode != KeyEvent.KEYCODE_3
					&& keyCode != KeyEvent.KEYCODE_4
					&& keyCode != KeyEvent.KEYCODE_5
					&& keyCode != KeyEvent.KEYCODE_6
					&& keyCode != KeyEvent.KEYCODE_7
					&& keyCode != KeyEvent.KEYCODE_8
					&& keyCode != KeyEvent.KEYCODE_9) {
				blHandle = false;
			} else {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					EditText et = (EditText) v;
					// On an empty field or "0", a digit replaces the whole text, so leading zeros
					// never build up; delete changes nothing here, so "0" stays "0".
					if (et.getText().toString().equals("")
							|| et.getText().toString().equals("0")) {
						if (keyCode == KeyEvent.KEYCODE_0
								|| keyCode == KeyEvent.KEYCODE_1
								|| keyCode == KeyEvent.KEYCODE_2
								|| keyCode == KeyEvent.KEYCODE_3
								|| keyCode == KeyEvent.KEYCODE_4
								|| keyCode == KeyEvent.KEYCODE_5
								|| keyCode == KeyEvent.KEYCODE_6
								|| keyCode == KeyEvent.KEYCODE_7
								|| keyCode == KeyEvent.KEYCODE_8
								|| keyCode == KeyEvent.KEYCODE_9) {
							et.setText((keyCode - KeyEvent.KEYCODE_0) + "");
						}
					} else {
						// Delete removes the last character: "123" becomes "12", and a single
						// digit becomes empty.
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							if (et.getText().toString().length() == 1) {
								et.setText("");
							} else {
								et.setText(et.getText().toString().substring(0,
										et.getText().toString().length() - 1));
							}
						} else {
							// At 11 characters the last digit is replaced instead of appended,
							// capping the text at 11 digits: "12345678901" with 5 gives
							// "12345678905".
							if (et.getText().toString().length() == 11) {
								et.setText(et
										.getText()
										.toString()
										.substring(
												0,
												et.getText().toString().length() - 1)
										+ (keyCode - KeyEvent.KEYCODE_0));
							} else if (keyCode == KeyEvent.KEYCODE_0
									|| keyCode == KeyEvent.KEYCODE_1
									|| keyCode == KeyEvent.KEYCODE_2
									|| keyCode == KeyEvent.KEYCODE_3
									|| keyCode == KeyEvent.KEYCODE_4
									|| keyCode == KeyEvent.KEYCODE_5
									|| keyCode == KeyEvent.KEYCODE_6
									|| keyCode == KeyEvent.KEYCODE_7
									|| keyCode == KeyEvent.KEYCODE_8
									|| keyCode == KeyEvent.KEYCODE_9) {
								// Below the cap the digit is appended: "12" with 3 gives "123".
								et.setText(et.getText().toString()
										+ (keyCode - KeyEvent.KEYCODE_0));
							}
						}
					}
				}
			}

			return blHandle;
		}
	};
	/******************************** 可以输入"0"的数字输入框 - 结束 ********************************/

	/******************************** 不能输入"0"的数字输入框 - 开始 ********************************/
	public static View.OnKeyListener CountNoZeroOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean blHandle = true;

			// Same flow as CountOnKeyListener, except for a 0 typed on an empty field or "0".
			if (keyCode != KeyEvent.KEYCODE_DEL
					&& keyCode != KeyEvent.KEYCODE_0
					&& keyCode != KeyEvent.KEYCODE_1
					&& keyCode != KeyEvent.KEYCODE_2
					&& keyCode != KeyEvent.KEYCODE_3
					&& keyCode != KeyEvent.KEYCODE_4
					&& keyCode != KeyEvent.KEYCODE_5
					&& keyCode != KeyEvent.KEYCODE_6
					&& keyCode != KeyEvent.KEYCODE_7
					&& keyCode != KeyEvent.KEYCODE_8
					&& keyCode != KeyEvent.KEYCODE_9) {
				blHandle = false;
			} else {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					EditText et = (EditText) v;
					if (et.getText().toString().equals("")
							|| et.getText().toString().equals("0")) {
						// A 0 on an empty field or "0" empties it, so the text cannot start with
						// 0; a 0 after another digit is still appended, as "1" with 0 gives "10".
						if (keyCode == KeyEvent.KEYCODE_0) {
							et.setText("");
						} else if (keyCode == KeyEvent.KEYCODE_1
								|| keyCode == KeyEvent.KEYCODE_2
								|| keyCode == KeyEvent.KEYCODE_3
								|| keyCode == KeyEvent.KEYCODE_4
								|| keyCode == KeyEvent.KEYCODE_5
								|| keyCode == KeyEvent.KEYCODE_6
								|| keyCode == KeyEvent.KEYCODE_7
								|| keyCode == KeyEvent.KEYCODE_8
								|| keyCode == KeyEvent.KEYCODE_9) {
							et.setText((keyCode - KeyEvent.KEYCODE_0) + "");
						}
					} else {
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							if (et.getText().toString().length() == 1) {
								et.setText("");
							} else {
								et.setText(et.getText().toString().substring(0,
										et.getText().toString().length() - 1));
							}
						} else {
							if (et.getText().toString().length() == 11) {
								et.setText(et
										.getText()
										.toString()
										.substring(
												0,
												et.getText().toString().length() - 1)
										+ (keyCode - KeyEvent.KEYCODE_0));
							} else if (keyCode == KeyEvent.KEYCODE_0
									|| keyCode == KeyEvent.KEYCODE_1
									|| keyCode == KeyEvent.KEYCODE_2
									|| keyCode == KeyEvent.KEYCODE_3
									|| keyCode == KeyEvent.KEYCODE_4
									|| keyCode == KeyEvent.KEYCODE_5
									|| keyCode == KeyEvent.KEYCODE_6
									|| keyCode == KeyEvent.KEYCODE_7
									|| keyCode == KeyEvent.KEYCODE_8
									|| keyCode == KeyEvent.KEYCODE_9) {
								et.setText(et.getText().toString()
										+ (keyCode - KeyEvent.KEYCODE_0));
							}
						}
					}
				}
			}

			return blHandle;
		}
	};
	/******************************** 不能输入"0"的数字输入框 - 结束 ********************************/

	/******************************** 日期几号输入框 - 开始 ********************************/
	public static View.OnKeyListener DayOfMonthOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean blHandle = true;

			// Accepts the same keys as the count listeners; typing alone reaches only 1 to 9, 10
			// to 29, 30 and 31.
			if (keyCode != KeyEvent.KEYCODE_DEL
					&& keyCode != KeyEvent.KEYCODE_0
					&& keyCode != KeyEvent.KEYCODE_1
					&& keyCode != KeyEvent.KEYCODE_2
					&& keyCode != KeyEvent.KEYCODE_3
					&& keyCode != KeyEvent.KEYCODE_4
					&& keyCode != KeyEvent.KEYCODE_5
					&& keyCode != KeyEvent.KEYCODE_6
					&& keyCode != KeyEvent.KEYCODE_7
					&& keyCode != KeyEvent.KEYCODE_8
					&& keyCode != KeyEvent.KEYCODE_9) {
				blHandle = false;
			} else {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					EditText et = (EditText) v;
					// Empty text, or a lone 4 to 9 that cannot begin a two-digit day, is replaced
					// by the next digit 1 to 9: "7" with 2 gives "2". A 0 or delete changes
					// nothing in this branch.
					if (et.getText().toString().equals("")
							|| et.getText().toString().equals("4")
							|| et.getText().toString().equals("5")
							|| et.getText().toString().equals("6")
							|| et.getText().toString().equals("7")
							|| et.getText().toString().equals("8")
							|| et.getText().toString().equals("9")) {
						if (keyCode == KeyEvent.KEYCODE_1
								|| keyCode == KeyEvent.KEYCODE_2
								|| keyCode == KeyEvent.KEYCODE_3
								|| keyCode == KeyEvent.KEYCODE_4
								|| keyCode == KeyEvent.KEYCODE_5
								|| keyCode == KeyEvent.KEYCODE_6
								|| keyCode == KeyEvent.KEYCODE_7
								|| keyCode == KeyEvent.KEYCODE_8
								|| keyCode == KeyEvent.KEYCODE_9) {
							et.setText((keyCode - KeyEvent.KEYCODE_0) + "");
						}
					} else {
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							if (et.getText().toString().length() == 1) {
								et.setText("");
							} else {
								et.setText(et.getText().toString().substring(0,
										et.getText().toString().length() - 1));
							}
						} else {
							// After a leading 3 only 0 or 1 is accepted, so "3" with 5 stays "3";
							// with two characters the second is replaced, so "30" with 1 gives
							// "31".
							if (et.getText().toString().startsWith("3")) {
								if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1) {
									if (et.getText().toString().length() == 2) {
										et.setText(et.getText().toString()
												.substring(0, 1)
												+ (keyCode - KeyEvent.KEYCODE_0));
									} else {
										et.setText(et.getText().toString()
												+ (keyCode - KeyEvent.KEYCODE_0));
									}
								}
							} else if (keyCode == KeyEvent.KEYCODE_0
									|| keyCode == KeyEvent.KEYCODE_1
									|| keyCode == KeyEvent.KEYCODE_2
									|| keyCode == KeyEvent.KEYCODE_3
									|| keyCode == KeyEvent.KEYCODE_4
									|| keyCode == KeyEvent.KEYCODE_5
									|| keyCode == KeyEvent.KEYCODE_6
									|| keyCode == KeyEvent.KEYCODE_7
									|| keyCode == KeyEvent.KEYCODE_8
									|| keyCode == KeyEvent.KEYCODE_9) {

								// With two characters the second is replaced, keeping the length
								// at two: "15" with 8 gives "18". With one, the digit is appended:
								// "2" with 9 gives "29".
								if (et.getText().toString().length() == 2) {
									et.setText(et.getText().toString()
											.substring(0, 1)
											+ (keyCode - KeyEvent.KEYCODE_0));
								} else {
									et.setText(et.getText().toString()
											+ (keyCode - KeyEvent.KEYCODE_0));
								}
							}
						}
					}
				}
			}
			return blHandle;
		}
	};
	/******************************** 日期几号输入框 - 结束 ********************************/
}

/*
 * Shows a dialog with year, month and day scroll pickers, seeded from a date and optional lower
 * and upper bounds passed as "yyyy-MM-dd" strings in a Bundle. bindParam or setParam parse those
 * strings into fields. bindData and refreshData then fill the year list from the bounds or around
 * the date, the twelve months, and the days of the date's month, and preselect the date. When a
 * picker stops scrolling, its listener rebuilds the day list where the month length can change and
 * snaps the selection back to startdate or enddate if it falls outside them. The caller supplies
 * the commit action and reads the result through getSelected, and callback exceptions are posted
 * to parent.hdMain rather than thrown.
 */
package com.galtedex.project.music.teacher.other;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.cj5260.common.control.ScrollPicker;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

public class ChoseDate001Dialog extends MyDialog
{
    public ChoseDate001Dialog(Context context,Bundle param,int REQUEST_CODE)
    {
        super(context,param,REQUEST_CODE);
    }

    public ChoseDate001Dialog(Context context,Bundle param,int REQUEST_CODE,int theme)
    {
        super(context,param,REQUEST_CODE,theme);
    }

    public ChoseDate001Dialog(Context context,Bundle param,int REQUEST_CODE,boolean cancelable, final DialogInterface.OnCancelListener cancelListener)
    {
        super(context,param,REQUEST_CODE,cancelable,cancelListener);
    }

    /**
     * Inflates the dialog's layout through the base class; a failure is not rethrown but posted to
     * the parent's handler as a MyResult message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            //set layout
            super.onCreate(savedInstanceState,R.layout.self_dg_other_chosedate_001);
        }
        catch (Exception ex)
        {
            parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
        }
    }

    /**
     * Defers entirely to the base class; if that throws, the error is reported to the parent
     * handler and false is returned, so the key counts as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean blnResult=false;
        try
        {
            //call
            blnResult=super.onKeyDown(keyCode, event);

            //default
            if(blnResult)
                return blnResult;
        }
        catch (Exception ex)
        {
            parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
        }
        return blnResult;
    }

    //control
    private ScrollPicker spYear;
    private ScrollPicker spMonth;
    private ScrollPicker spDay;
    private Button btnCommit;
    private Button btnCancel;
    /**
     * Looks up the three pickers and two buttons from the layout; bindListener and
     * setOnCommitListener dereference these fields, so init must have run before either is called.
     */
    @Override
    protected void init() throws Exception
    {
        try
        {
            //find control
            spYear=(ScrollPicker)findViewById(R.id.spYearForOtherChoseDate001DG);
            spYear.setEmpty(false);
            spMonth=(ScrollPicker)findViewById(R.id.spMonthForOtherChoseDate001DG);
            spMonth.setEmpty(false);
            spDay=(ScrollPicker)findViewById(R.id.spDayForOtherChoseDate001DG);
            spDay.setEmpty(false);
            btnCommit=(Button)findViewById(R.id.btnCommitForOtherChoseDate001DG);
            btnCancel=(Button)findViewById(R.id.btnCancelForOtherChoseDate001DG);
        }
        catch (Exception ex)
        {throw ex;}
    }

    /**
     * The selected date plus optional lower and upper bounds, each parsed at midnight from a
     * yyyy-MM-dd string. date must be non-null before bindData or refreshData, since bindYear,
     * bindMonth and bindDay all dereference it; startdate and enddate may be null, meaning that
     * side is unbounded.
     */
    private Date date;
    private Date startdate;
    private Date enddate;
    /**
     * Each key that is present is parsed into its field and each missing key clears its field to
     * null; a null bundle leaves all three fields as they were. A malformed string makes parse
     * throw ParseException, which propagates to the caller.
     */
    @Override
    protected void bindParam(Bundle param) throws Exception
    {
        try
        {
            if(param!=null)
            {
                //param
                SimpleDateFormat dfDate=new SimpleDateFormat("yyyy-MM-dd");

                //date
                if(param.containsKey("date")==true)
                {
                    date=dfDate.parse(param.getString("date"));
                }
                else
                {
                    date=null;
                }

                //startdate
                if(param.containsKey("startdate")==true)
                {
                    startdate=dfDate.parse(param.getString("startdate"));
                }
                else
                {
                    startdate=null;
                }

                //enddate
                if(param.containsKey("enddate")==true)
                {
                    enddate=dfDate.parse(param.getString("enddate"));
                }
                else
                {
                    enddate=null;
                }
            }
        }
        catch (Exception ex)
        {throw ex;}
    }

    /**
     * Same parsing as bindParam; it never touches the pickers, so refreshData has to run
     * afterwards for new values to show.
     */
    @Override
    public void setParam(Bundle param) throws Exception
    {
        try
        {
            if(param!=null)
            {
                //param
                SimpleDateFormat dfDate=new SimpleDateFormat("yyyy-MM-dd");

                //date
                if(param.containsKey("date")==true)
                {
                    date=dfDate.parse(param.getString("date"));
                }
                else
                {
                    date=null;
                }

                //startdate
                if(param.containsKey("startdate")==true)
                {
                    startdate=dfDate.parse(param.getString("startdate"));
                }
                else
                {
                    startdate=null;
                }

                //enddate
                if(param.containsKey("enddate")==true)
                {
                    enddate=dfDate.parse(param.getString("enddate"));
                }
                else
                {
                    enddate=null;
                }
            }
        }
        catch (Exception ex)
        {throw ex;}
    }

    /**
     * After the year picker settles, the day list is rebuilt because a month's length can depend
     * on the year, e.g. February 2024 has 29 days but February 2023 has 28.
     */
    private ScrollPicker.OnSelectListener spYearOnSelectListener=new ScrollPicker.OnSelectListener()
    {
        @Override
        public void selecting(String id, String text) {}

        @Override
        public void endSelect(String id, String text)
        {
            try
            {
                //bind spDay
                //date data
                ArrayList<ScrollPicker.DataItem> datalist=new ArrayList<ScrollPicker.DataItem>();
                ScrollPicker.DataItem dataitem;
                // Calendar.getInstance keeps the current time of day and set() changes only year,
                // month and day, with the month taken as the 0-based Calendar month. Starting at
                // day 1 and adding one day until the month changes yields exactly that month's
                // days, e.g. 1 to 30 for April.
                Calendar calendar=Calendar.getInstance();
                calendar.set(Integer.valueOf(spYear.getSelected()),Integer.valueOf(spMonth.getSelected()),1);
                while (calendar.getTime().getMonth()==Integer.valueOf(spMonth.getSelected()))
                {
                    try
                    {
                        //set data
                        dataitem=new ScrollPicker.DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate()));

                        //add data
                        datalist.add(dataitem);
                    }
                    catch (Exception ex){}
                    calendar.add(Calendar.DATE,1);
                }

                //control
                String strTMP=spDay.getSelected();

                //set data
                spDay.setData(datalist);

                //default
                spDay.setDefault(strTMP);
                // If the previously chosen day did not stick in the new list, the month's last day
                // is chosen instead, so day 31 becomes 30 when moving to a 30-day month.
                if(strTMP.equals(spDay.getSelected())==false)
                {
                    spDay.setDefault(datalist.get(datalist.size()-1).value);
                }

                //validate
                //min date
                if(startdate!=null)
                {
                    // The candidate carries the current time of day while startdate is at
                    // midnight, so picking startdate's own day does not count as earlier; only an
                    // earlier day snaps year, month and day to startdate.
                    calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
                    if(startdate.after(calendar.getTime())==true)
                    {
                        // Date.getYear counts from 1900, hence the +1900 to match the calendar
                        // years listed in the year picker; getMonth is 0-based like the month
                        // values bindMonth stores.
                        spYear.setDefault(String.valueOf(startdate.getYear()+1900));
                        spMonth.setDefault(String.valueOf(startdate.getMonth()));
                        spDay.setDefault(String.valueOf(startdate.getDate()));
                    }
                }

                //max date
                if(enddate!=null)
                {
                    // With the time of day carried over, enddate's own day also compares after the
                    // midnight enddate and is reset to that same day; any later day snaps to
                    // enddate.
                    calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
                    if(enddate.before(calendar.getTime())==true)
                    {
                        spYear.setDefault(String.valueOf(enddate.getYear()+1900));
                        spMonth.setDefault(String.valueOf(enddate.getMonth()));
                        spDay.setDefault(String.valueOf(enddate.getDate()));
                    }
                }
            }
            catch (Exception ex)
            {
                parent.hdMain.sendMessage(new MyResult(ChoseDate001Dialog.this,ex).toMessage());
            }
        }
    };
    /**
     * Same day-list rebuild and day retention as the year listener, since a different month can
     * have a different number of days.
     */
    private ScrollPicker.OnSelectListener spMonthOnSelectListener=new ScrollPicker.OnSelectListener()
    {
        @Override
        public void selecting(String id, String text) {}

        @Override
        public void endSelect(String id, String text)
        {
            try
            {
                //bind spDay
                //date data
                ArrayList<ScrollPicker.DataItem> datalist=new ArrayList<ScrollPicker.DataItem>();
                ScrollPicker.DataItem dataitem;
                Calendar calendar=Calendar.getInstance();
                calendar.set(Integer.valueOf(spYear.getSelected()),Integer.valueOf(spMonth.getSelected()),1);
                while (calendar.getTime().getMonth()==Integer.valueOf(spMonth.getSelected()))
                {
                    try
                    {
                        //set data
                        dataitem=new ScrollPicker.DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate()));

                        //add data
                        datalist.add(dataitem);
                    }
                    catch (Exception ex){}
                    calendar.add(Calendar.DATE,1);
                    }

                //control
                String strTMP= spDay.getSelected();

                //set data
                spDay.setData(datalist);

                //default
                spDay.setDefault(strTMP);
                if(strTMP.equals(spDay.getSelected())==false)
                {
                    spDay.setDefault(datalist.get(datalist.size()-1).value);
                }


                //validate
                //min date
                if(startdate!=null)
                {
                    calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
                    if(startdate.after(calendar.getTime())==true)
                    {
                        // Here only the month picker is moved, not the year, and the day list is
                        // rebuilt from startdate's own year and month, so its days match the month
                        // being restored before startdate's day is selected.
                        spMonth.setDefault(String.valueOf(startdate.getMonth()));
                        datalist.clear();
                        calendar.set(startdate.getYear()+1900,startdate.getMonth(),1);
                        while (calendar.getTime().getMonth()==startdate.getMonth())
                        {
                            datalist.add(new ScrollPicker.DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate())));
                            calendar.add(Calendar.DATE,1);
                        }
                        spDay.setData(datalist);
                        spDay.setDefault(String.valueOf(startdate.getDate()));
                    }
                }

                //max date
                if(enddate!=null)
                {
                    calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
                    if(enddate.before(calendar.getTime())==true)
                    {
                        // The upper clamp sets month and day only and keeps the day list built
                        // above for the month the user chose.
                        spMonth.setDefault(String.valueOf(enddate.getMonth()));
                        spDay.setDefault(String.valueOf(enddate.getDate()));
                    }
                }
            }
            catch (Exception ex)
            {
                parent.hdMain.sendMessage(new MyResult(ChoseDate001Dialog.this,ex).toMessage());
            }
        }
    };
    /**
     * A day change cannot alter the month length, so only the bounds are checked; an out-of-range
     * day is replaced by the bound's day of month while year and month stay as chosen.
     */
    private ScrollPicker.OnSelectListener spDayOnSelectListener=new ScrollPicker.OnSelectListener()
    {
        @Override
        public void selecting(String id, String text) {}

        @Override
        public void endSelect(String id, String text)
        {
            try
            {
                Calendar calendar;

                //validate
                //min date
                if(startdate!=null)
                {
                    calendar=Calendar.getInstance();
                    calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
                    if(startdate.after(calendar.getTime())==true)
                    {
                        spDay.setDefault(String.valueOf(startdate.getDate()));
                    }
                }

                //max date
                if(enddate!=null)
                {
                    calendar=Calendar.getInstance();
                    calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
                    if(enddate.before(calendar.getTime())==true)
                    {
                        spDay.setDefault(String.valueOf(enddate.getDate()));
                    }
                }
            }
            catch (Exception ex)
            {
                parent.hdMain.sendMessage(new MyResult(ChoseDate001Dialog.this,ex).toMessage());
            }
        }
    };
    /**
     * Hides the soft keyboard first, then hides the dialog; nothing is committed.
     */
    private View.OnClickListener btnCancelOnClickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {

                //hide keyboard
                try
                {
                    // getCurrentFocus can return null when no view has focus, which makes this
                    // call throw; the inner catch absorbs that so hide() still runs.
                    parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ex){}

                //hide
                hide();
            }
            catch (Exception ex)
            {
                parent.hdMain.sendMessage(new MyResult(ChoseDate001Dialog.this,ex).toMessage());
            }
        }
    };
    /**
     * Wires the three picker listeners and the cancel button; the commit button is left for the
     * caller through setOnCommitListener.
     */
    @Override
    protected void bindListener() throws Exception
    {
        try
        {
            spYear.setOnSelectListener(spYearOnSelectListener);

            spMonth.setOnSelectListener(spMonthOnSelectListener);

            spDay.setOnSelectListener(spDayOnSelectListener);

            //btnCancel
            btnCancel.setOnClickListener(btnCancelOnClickListener);
        }
        catch (Exception ex){throw ex;}
    }

    /**
     * Lets the caller decide what commit does; btnCommit is only set once init has run, so calling
     * this earlier throws NullPointerException.
     */
    public void setOnCommitListener(View.OnClickListener btnCommitOnClickListener)
    {
        btnCommit.setOnClickListener(btnCommitOnClickListener);
    }


    /**
     * Fills all three pickers from the current date and bound fields.
     */
    @Override
    protected void bindData() throws Exception
    {
        try
        {
            //bind date
            bindDate();
        }
        catch (Exception ex){throw ex;}
    }

    /**
     * Year, month and day are bound in that order, each preselecting the matching part of date;
     * the day list comes from date's month rather than from the pickers, so it is consistent
     * before any selection event fires.
     */
    private void bindDate() throws Exception
    {
        try
        {
            //year
            bindYear();

            //month
            bindMonth();

            //day
            bindDay();
        }
        catch (Exception ex){throw ex;}
    }

    /**
     * Rebuilds all three lists from the stored fields and reselects date, discarding whatever the
     * user had scrolled to.
     */
    @Override
    public void refreshData() throws Exception
    {
        try
        {
            //refresh date
            bindDate();
        }
        catch (Exception ex)
        {throw ex;}
    }

    /**
     * Lists calendar years, one per entry, starting at startdate's year or, without startdate, two
     * years before date.
     */
    private void bindYear() throws Exception
    {
        try
        {
            //year data
            ArrayList<ScrollPicker.DataItem> datalist=new ArrayList<ScrollPicker.DataItem>();
            ScrollPicker.DataItem dataitem;
            Calendar calendar=Calendar.getInstance();
            if(startdate==null)
            {
                calendar.setTime(date);
                calendar.add(Calendar.YEAR,-2);
            }
            else
            {
                calendar.setTime(startdate);
            }
            // Without enddate the loop runs until three dates later than date have been added;
            // with enddate it runs while the stepped date is not after enddate. For date
            // 2020-05-10 and no bounds it starts at 2018-05-10, adds 2018, 2019 and 2020 (equal,
            // so not counted), then 2021, 2022 and 2023, and stops with six years.
            for(int intfor=0;(enddate==null && intfor<3) || (enddate!=null && calendar.getTime().after(enddate)==false);)
            {
                try
                {
                    //set data
                    dataitem=new ScrollPicker.DataItem(String.valueOf(calendar.getTime().getYear()+1900),String.valueOf(calendar.getTime().getYear()+1900));

                    //add data
                    datalist.add(dataitem);

                    if(calendar.getTime().after(date))
                        intfor++;
                }
                catch (Exception ex){}
                finally
                {
                    // Advancing in finally keeps the loop moving even when building an entry
                    // throws and the empty catch swallows it.
                    calendar.add(Calendar.YEAR,1);
                }
            }
            spYear.setData(datalist);

            //default
            spYear.setDefault(String.valueOf(date.getYear()+1900));
        }
        catch (Exception ex)
        {throw ex;}
    }
    /**
     * Adds twelve entries whose first string is 1 to 12 and whose second is 0 to 11; setDefault
     * here and every Calendar.set call use the 0-based form, matching Date.getMonth and Calendar.
     */
    private void bindMonth() throws Exception
    {
        try
        {
            //month data
            ArrayList<ScrollPicker.DataItem> datalist=new ArrayList<ScrollPicker.DataItem>();
            ScrollPicker.DataItem dataitem;
            for(int intfor=0;intfor<12;intfor++)
            {
                try
                {
                    //dispose data
                    dataitem=new ScrollPicker.DataItem(String.valueOf(intfor+1),String.valueOf(intfor));

                    //add data
                    datalist.add(dataitem);

                }
                catch (Exception ex){}
            }
            spMonth.setData(datalist);

            //default
            spMonth.setDefault(String.valueOf(date.getMonth()));
        }
        catch (Exception ex)
        {throw ex;}
    }
    /**
     * Builds the days of date's month with the same walk-until-the-month-changes loop as the
     * listeners and preselects date's day.
     */
    private void bindDay() throws Exception
    {
        try
        {
            //date data
            ArrayList<ScrollPicker.DataItem> datalist=new ArrayList<ScrollPicker.DataItem>();
            ScrollPicker.DataItem dataitem;
            Calendar calendar=Calendar.getInstance();
            calendar.set(date.getYear()+1900,date.getMonth(),1);
            while (calendar.getTime().getMonth()==date.getMonth())
            {
                try
                {
                    //set data
                    dataitem=new ScrollPicker.DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate()));

                    //add data
                    datalist.add(dataitem);
                }
                catch (Exception ex){}
                calendar.add(Calendar.DATE,1);
            }
            spDay.setData(datalist);

            //default
            spDay.setDefault(String.valueOf(date.getDate()));
        }
        catch (Exception ex)
        {throw ex;}
    }


    /**
     * Combines the three picker values into a Date, with the month read as the 0-based Calendar
     * month. The result carries the current time of day rather than midnight, because only year,
     * month and day are set on a fresh Calendar instance; a non-numeric selection makes parseInt
     * throw NumberFormatException.
     */
    public Date getSelected() throws Exception
    {
        try
        {
            Calendar calendar=Calendar.getInstance();
            calendar.set(Integer.parseInt(spYear.getSelected()),Integer.parseInt(spMonth.getSelected()),Integer.parseInt(spDay.getSelected()));
            return calendar.getTime();
        }
        catch (Exception ex)
        {throw ex;}
    }
}

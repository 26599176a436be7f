/*
 * Shows the timetable of the bus line chosen in App. loadTimeTable finds that line by name across
 * seven district line collections, fills the stop labels from DummyDB.StopDB and then calls
 * loadTimeTableListData. That method builds one list row per departure index. Each A or B time is
 * compared with the current "HH:mm" string and stored under a "blue" key when it is still to come.
 * onCreateView must run first, because both load methods write to the views and adapter it
 * creates.
 */
package com.quavenix.tcbus.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quavenix.tcbus.App;
import com.quavenix.tcbus.R;
import com.quavenix.tcbus.db.ChangtuDummyDB;
import com.quavenix.tcbus.db.DistrictEntity;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.LineEntity;
import com.quavenix.tcbus.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeTableFragment extends Fragment {
    TextView stopA,stopB,stopMid,linetimedesctv;
    ListView timetable;
    App app;
    String line;
    LineEntity le;
    /**
     * Backing list of listItemAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    ArrayList<HashMap<String,Object>> alistItems;
    SimpleAdapter listItemAdapter;
    private String currentstr;
    /**
     * True when the selected line has no B-times; set by loadTimeTable and read by
     * loadTimeTableListData to choose the middle-column keys over the A-column keys.
     */
    private boolean istimesingle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        app=(App) getActivity().getApplication();
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        stopA=(TextView)rootView.findViewById(R.id.stop_a);
        stopB=(TextView)rootView.findViewById(R.id.stop_b);
        stopMid=(TextView)rootView.findViewById(R.id.stopmid);
        linetimedesctv=(TextView)rootView.findViewById(R.id.linetimedesc);
        timetable=(ListView)rootView.findViewById(R.id.timelist);
        alistItems=new ArrayList<HashMap<String,Object>>();
        // Each row map fills only some of these six keys; SimpleAdapter shows an absent key as
        // empty text, so a row shows just the columns it uses.
        listItemAdapter=new SimpleAdapter(getActivity(),alistItems,R.layout.timetable_listitem
        ,new String[]{"timea","timeb","timeablue","timebblue","timemid","timebluemid"},new int[]{R.id.timea,R.id.timeb,R.id.timeablue,R.id.timebblue,R.id.timemid,R.id.timebluemid});
        timetable.setAdapter(listItemAdapter);
        return rootView;
    }


    /**
     * Only a null B list counts as single-direction; an empty B list still gives the two-column
     * layout, with an empty B column.
     */
    private boolean gettimeissingle(){
        List<String> timeb=le.getTimeB();
        if(timeb==null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Matches by line name, and the break keeps the first match in collection order. If nothing
     * matches, le, the labels and the list keep their previous state.
     */
    public void loadTimeTable(){
        line=app.getSelLine();
        currentstr=getcurrenttime();
        if(line!=null){

            DistrictEntity bus1= DummyDB.chenquBus;
            DistrictEntity bus2= DummyDB.chenzhenBus;
            DistrictEntity bus3= DummyDB.cunzhenBus;
            DistrictEntity bus4= ChangtuDummyDB.changtuBus;
            DistrictEntity bus5= ChangtuDummyDB.chaoyangchangtuBus;
            DistrictEntity bus6= ChangtuDummyDB.liuhechangtuBus;
            DistrictEntity bus7= ChangtuDummyDB.shaxichangtuBus;
            List<LineEntity> busline=new ArrayList<LineEntity>();
            busline.addAll(bus1.getAllLine());
            busline.addAll(bus2.getAllLine());
            busline.addAll(bus3.getAllLine());
            busline.addAll(bus4.getAllLine());
            busline.addAll(bus5.getAllLine());
            busline.addAll(bus6.getAllLine());
            busline.addAll(bus7.getAllLine());
            int len=busline.size();
            for(int i=0;i<len;i++){
                if(line.equals(busline.get(i).getLineName())){
                    List<Integer> stoplist=busline.get(i).getForwardLine();
                    le=busline.get(i);

                    int forwordstopnum=0,backwordnum=0;

                    // The first and last forward stop ids become StopDB indices: ids up to 696 are
                    // used as-is, larger ones are reduced by 303, e.g. 700 gives 397.
                    if(stoplist.get(0).intValue()<=696){
                        forwordstopnum=stoplist.get(0).intValue();
                    }else{
                        forwordstopnum=stoplist.get(0).intValue()-303;
                    }
                    if(stoplist.get(stoplist.size()-1).intValue()<=696){
                        backwordnum=stoplist.get(stoplist.size()-1).intValue();
                    }else{
                        backwordnum=stoplist.get(stoplist.size()-1).intValue()-303;
                    }
                    istimesingle=gettimeissingle();
                    L.i("tison test istimesingle="+istimesingle);
                    // A single-direction line shows only the first stop in the middle label;
                    // otherwise A shows the first stop and B the last forward stop.
                    if(istimesingle){
                        stopA.setText("");
                        stopB.setText("");
                        stopMid.setText(DummyDB.StopDB.get(forwordstopnum).getStopName()+"(发车)");
                    }else{
                        stopMid.setText("");
                        stopA.setText(DummyDB.StopDB.get(forwordstopnum).getStopName()+"(发车)");
                        stopB.setText(DummyDB.StopDB.get(backwordnum).getStopName()+"(发车)");
                    }
                    loadTimeTableListData();
                    break;
                }
            }
        }
    }
    private void loadTimeTableListData(){
        if(le!=null){
            alistItems.clear();
            List<String> timea=le.getTimeA();
            List<String> timeb=le.getTimeB();
            String linetimedesc=le.getLinetimedesc();
            // A description of exactly one space hides the label, and any other text is shown.
            if(linetimedesc.equals(" ")){
                linetimedesctv.setVisibility(View.GONE);
            }else{
                linetimedesctv.setVisibility(View.VISIBLE);
                linetimedesctv.setText(linetimedesc);
            }
            int lena=timea.size();
            int lenb;
            if(timeb!=null){
                lenb=timeb.size();
            }else{
                stopB.setText("");
                lenb=0;
            }
            int len;
            // Row count is the longer of the two lists, e.g. 10 A-times and 8 B-times give 10
            // rows, the last two with an A-time only.
            if(lena>lenb){
                len=lena;
            }else{
                len=lenb;
            }
            for(int i=0;i<len;i++){
                HashMap<String,Object> hm=new HashMap<String,Object>();
                if(i<lena){
                    // A negative result means the entry is later than now, so it goes under a
                    // "blue" key; equal or earlier times use the plain key.
                    int result=istimelater(currentstr,timea.get(i));
                    if(result<0){
                        if(istimesingle){
                            hm.put("timebluemid", timea.get(i));
                        }else{
                            hm.put("timeablue",timea.get(i));
                        }
                    }else{
                        if(istimesingle){
                            hm.put("timemid", timea.get(i));
                        }else{
                            hm.put("timea",timea.get(i));
                        }
                    }
                }
                if(i<lenb){
                    int result=istimelater(currentstr,timeb.get(i));
                    if(result<0){
                        hm.put("timebblue", timeb.get(i));
                    }else{
                        hm.put("timeb", timeb.get(i));
                    }
                }
                alistItems.add(hm);
            }
            // Needed because alistItems was changed in place and the ListView would otherwise keep
            // the old rows.
            listItemAdapter.notifyDataSetChanged();
        }
    }
    private String getcurrenttime(){
        // Zero-padded 24-hour text, so comparing two such strings character by character matches
        // their order in time.
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");
        Date currentTime = new Date();
        String timeString = formatter.format(currentTime);
        return timeString;
    }
    // Compares the current time with a timetable entry; a leading '*' is ignored and single-digit hours are zero-padded.
    private int istimelater(String nowtime,String thetime){
        // Example: now "08:05", entry "*9:30" loses the star, becomes "09:30", and
        // "08:05".compareTo("09:30") is negative.
        String thetimecopy=thetime;
        if(thetimecopy.substring(0,1).equals("*")){
            thetimecopy=thetimecopy.substring(1);
        }
        // Only the hour part's length is checked; a two-digit hour is compared as is, and any
        // other length gets one leading zero.
        if(thetimecopy.split(":")[0].length()==2){
            return nowtime.compareTo(thetimecopy);
        }else{
            return nowtime.compareTo("0"+thetimecopy);
        }
    }

}

package lib.dal.business.server;

import android.content.Context;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SParent;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;
import lib.model.business.server.STeacher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server-side task calls. Each method checks the network, calls the web service, and always
 * returns a MyResult instead of throwing.
 */
public class STaskDAL
{
   /**
    * Fetches one page of spots for an activity, starting at offset intStart with page size
    * intCount. On success, Code is the total and Data is an ArrayList of STaskSpot. Only the first
    * page (intStart 0) is merged with locally held spots.
    */
   public static MyResult getTaskSpotListByActivity(Context context,String strActivityID,String strPrivacy,String strOrder,int intStart,int intCount)
   {
      MyResult myresult=null;
      try
      {
         // No network is reported through the same catch path as any other failure, as an
         // UnknownHostException.
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl,sbParameters;
         SimpleDateFormat sdfDateTime;

         // One formatter per call; SimpleDateFormat is not thread-safe, so it is not shared
         // between calls.
         sdfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"activity/get_activity_for_event_list");

         sbParameters=new StringBuilder();
         sbParameters.append("?activity_id="+strActivityID);
         // An empty strPrivacy omits the filter entirely; a null one throws and ends in a failed
         // result.
         if (!strPrivacy.equals("")) sbParameters.append("&is_private="+strPrivacy);
         // Page number from offset: integer division, so intStart=20, intCount=10 asks for p=3,
         // and intStart=15 also gives p=2. intCount of 0 throws ArithmeticException, which the
         // outer catch turns into a failed result.
         sbParameters.append("&p="+(intStart/intCount+1));
         sbParameters.append("&page_size="+intCount);
         sbParameters.append("&token="+Customer.strAccessToken);

         sbUrl.append(sbParameters);
         myresult=new MyResult(HttpDAL.get(sbUrl.toString()));
         if (!myresult.State) return myresult;
         myresult=SResultDAL.getResult(context,sbUrl.toString(),myresult.Data.toString());
         // Data that is not a JSONObject is returned as is, so callers must check the type before
         // casting.
         if (!myresult.State || !(myresult.Data instanceof JSONObject)) return myresult;

         int i;
         JSONObject jsonoData;
         JSONArray jsonaTaskSpot;

         jsonoData=(JSONObject)myresult.Data;

         int intTotal=0;
         ArrayList<STaskSpot> alTaskSpot=new ArrayList<STaskSpot>();

         if(jsonoData.has("list") && !jsonoData.get("list").toString().equals("null"))
         {
            jsonaTaskSpot=jsonoData.getJSONArray("list");

            for(i=0;i<jsonaTaskSpot.length();i++)
            {
               // A spot that throws while parsing is skipped and the loop goes on, so the returned
               // list can be shorter than the page.
               try
               {
                  JSONObject jsonoTaskSpot;

                  STaskSpot taskspot=new STaskSpot();

                  jsonoTaskSpot=jsonaTaskSpot.getJSONObject(i);
                  if(jsonoTaskSpot.has("id") && !jsonoTaskSpot.get("id").toString().equals("null"))
                  {
                     taskspot.id=jsonoTaskSpot.getString("id");
                  }
                  if(jsonoTaskSpot.has("event_pid") && !jsonoTaskSpot.get("event_pid").toString().equals("null"))
                  {
                     // An event_pid of "0" means the spot is its own task, so taskid takes the
                     // spot's id. This relies on "id" having been read above; if id is absent,
                     // taskid stays unset.
                     if(jsonoTaskSpot.getString("event_pid").equals("0"))
                     {
                        taskspot.taskid=taskspot.id;
                     }
                     else
                     {
                        taskspot.taskid=jsonoTaskSpot.getString("event_pid");
                     }
                  }
                  if(jsonoTaskSpot.has("flag") && !jsonoTaskSpot.get("flag").toString().equals("null"))
                  {
                     // Inverted mapping: flag "1" marks the spot as not deleted ("0"); any other
                     // flag value marks it deleted ("1").
                     if(jsonoTaskSpot.getString("flag").equals("1"))
                     {
                        taskspot.delete="0";
                     }
                     else
                     {
                        taskspot.delete="1";
                     }
                  }
                  // tag is always non-null, even when tag_id is missing, so readers need no null
                  // check.
                  taskspot.tag=new STag();
                  if(jsonoTaskSpot.has("tag_id") && !jsonoTaskSpot.get("tag_id").toString().equals("null"))
                  {
                     taskspot.tagid=jsonoTaskSpot.getString("tag_id");
                     if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null"))
                     {
                        taskspot.tag.id=taskspot.tagid;
                        taskspot.tag.title=jsonoTaskSpot.getString("tag_name");
                     }
                     else
                     {
                        // No inline tag name, so fetch the tag; this costs one request per such
                        // spot. On failure the tag keeps only its id.
                        MyResult resultTMP=getTagInfo(context,taskspot.tagid);
                        if(resultTMP.State)
                        {
                           taskspot.tag=(STag)resultTMP.Data;
                        }
                        else
                        {
                           taskspot.tag.id=taskspot.tagid;
                           if(jsonoTaskSpot.has("tag_name") && !jsonoTaskSpot.get("tag_name").toString().equals("null"))
                           {
                              taskspot.tag.title=jsonoTaskSpot.getString("tag_name");
                           }
                        }
                     }
                  }
                  // is_private "1" gives "private"; any other non-null value gives "public".
                  if(jsonoTaskSpot.has("is_private") && !jsonoTaskSpot.get("is_private").toString().equals("null"))
                  {
                     if(jsonoTaskSpot.getString("is_private").equals("1"))
                     {
                        taskspot.privacy="private";
                     }
                     else
                     {
                        taskspot.privacy="public";
                     }
                  }
                  if(jsonoTaskSpot.has("create_time") && !jsonoTaskSpot.get("create_time").toString().equals("null"))
                  {
                     // An unparseable create_time leaves datetime unset instead of dropping the
                     // spot.
                     try
                     {
                        taskspot.datetime=sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoTaskSpot.getLong("create_time")));
                     }
                     catch(Exception ex)
                     {
                     }
                  }
                  if(jsonoTaskSpot.has("is_liked") && !jsonoTaskSpot.get("is_liked").toString().equals("null"))
                  {
                     // Inverted mapping: is_liked "1" stores praise "0", anything else stores "1".
                     // Keep this in step with whatever reads praise.
                     if(jsonoTaskSpot.getString("is_liked").equals("1"))
                     {
                        taskspot.praise="0";
                     }
                     else
                     {
                        taskspot.praise="1";
                     }
                  }
                  if(jsonoTaskSpot.has("likes") && !jsonoTaskSpot.get("likes").toString().equals("null"))
                  {
                     taskspot.praisecount=jsonoTaskSpot.getString("likes");
                  }
                  if(jsonoTaskSpot.has("owner_type") && !jsonoTaskSpot.get("owner_type").toString().equals("null"))
                  {
                     // owner is created only when owner_type is present; otherwise it stays as
                     // STaskMember leaves it. Type codes: 1 teacher, 2 student, 3 parent; other
                     // codes leave type unset.
                     taskspot.owner=new STaskMember();
                     if(jsonoTaskSpot.getString("owner_type").equals("1"))
                     {
                        taskspot.owner.type="teacher";
                     }
                     else if(jsonoTaskSpot.getString("owner_type").equals("2"))
                     {
                        taskspot.owner.type="student";
                     }
                     else if(jsonoTaskSpot.getString("owner_type").equals("3"))
                     {
                        taskspot.owner.type="parent";
                     }
                     if(jsonoTaskSpot.has("owner_id") && !jsonoTaskSpot.get("owner_id").toString().equals("null"))
                     {
                        taskspot.owner.id=jsonoTaskSpot.getString("owner_id");
                        // Inline owner fields are used only when name, nick and image URL are all
                        // present. If any one is missing, the details are fetched by type with one
                        // extra request per spot.
                        if(jsonoTaskSpot.has("owner_name") && !jsonoTaskSpot.get("owner_name").toString().equals("null") && jsonoTaskSpot.has("owner_nick") && !jsonoTaskSpot.get("owner_nick").toString().equals("null") && jsonoTaskSpot.has("owner_image_url") && !jsonoTaskSpot.get("owner_image_url").toString().equals("null"))
                        {
                           taskspot.owner.name=jsonoTaskSpot.getString("owner_name");
                           taskspot.owner.nick=jsonoTaskSpot.getString("owner_nick");
                           taskspot.owner.face=jsonoTaskSpot.getString("owner_image_url");
                        }
                        else if(taskspot.owner.type.equals("teacher"))
                        {
                           MyResult resultTMP=STeacherDAL.getTeacherInfo(context,taskspot.owner.id);
                           if(resultTMP.State)
                           {
                              taskspot.owner.model=(STeacher)resultTMP.Data;
                              taskspot.owner.name=((STeacher)taskspot.owner.model).name;
                              taskspot.owner.nick=((STeacher)taskspot.owner.model).nick;
                              taskspot.owner.face=((STeacher)taskspot.owner.model).face;
                           }
                        }
                        else if(taskspot.owner.type.equals("student"))
                        {
                           MyResult resultTMP=SStudentDAL.getStudentInfo(context,taskspot.owner.id);
                           if(resultTMP.State)
                           {
                              taskspot.owner.model=(SStudent)resultTMP.Data;
                              taskspot.owner.name=((SStudent)taskspot.owner.model).name;
                              taskspot.owner.nick=((SStudent)taskspot.owner.model).nick;
                              taskspot.owner.face=((SStudent)taskspot.owner.model).face;
                           }
                        }
                        else if(taskspot.owner.type.equals("parent"))
                        {
                           // The parent branch fills a new SParent field by field from the result
                           // of the student lookup.
                           MyResult resultTMP=SStudentDAL.getStudentInfo(context,taskspot.owner.id);
                           if(resultTMP.State)
                           {
                              taskspot.owner.model=new SParent();
                              ((SParent)taskspot.owner.model).id=((SStudent)resultTMP.Data).id;
                              ((SParent)taskspot.owner.model).name=((SStudent)resultTMP.Data).name;
                              ((SParent)taskspot.owner.model).nick=((SStudent)resultTMP.Data).nick;
                              ((SParent)taskspot.owner.model).face=((SStudent)resultTMP.Data).face;
                              taskspot.owner.name=((SParent)taskspot.owner.model).name;
                              taskspot.owner.nick=((SParent)taskspot.owner.model).nick;
                              taskspot.owner.face=((SParent)taskspot.owner.model).face;
                           }
                        }
                     }
                  }
                  if(jsonoTaskSpot.has("member_list") && !jsonoTaskSpot.get("member_list").toString().equals("null"))
                  {
                     JSONArray jsonaMember=jsonoTaskSpot.getJSONArray("member_list");
                     for(int j=0;j<jsonaMember.length();j++)
                     {
                        // A malformed member is dropped alone; the spot itself is still kept.
                        try
                        {
                           JSONObject jsonoMember=jsonaMember.getJSONObject(j);
                           STaskMember member=new STaskMember();
                           if(jsonoMember.has("owner_type") && !jsonoMember.get("owner_type").toString().equals("null"))
                           {
                              if(jsonoMember.getString("owner_type").equals("1"))
                              {
                                 member.type="teacher";
                              }
                              else if(jsonoMember.getString("owner_type").equals("2"))
                              {
                                 member.type="student";
                              }
                              else if(jsonoMember.getString("owner_type").equals("3"))
                              {
                                 member.type="parent";
                              }
                              if(jsonoMember.has("owner_id") && !jsonoMember.get("owner_id").toString().equals("null"))
                              {
                                 member.id=jsonoMember.getString("owner_id");
                                 if(jsonoMember.has("owner_name") && !jsonoMember.get("owner_name").toString().equals("null") && jsonoMember.has("owner_nick") && !jsonoMember.get("owner_nick").toString().equals("null") && jsonoMember.has("owner_image_url") && !jsonoMember.get("owner_image_url").toString().equals("null"))
                                 {
                                    member.name=jsonoMember.getString("owner_name");
                                    member.nick=jsonoMember.getString("owner_nick");
                                    member.face=jsonoMember.getString("owner_image_url");
                                 }
                                 else if(member.type.equals("teacher"))
                                 {
                                    // Network lookup per member whose inline details are
                                    // incomplete; a failed lookup leaves name, nick and face unset
                                    // but still adds the member.
                                    MyResult resultTMP=STeacherDAL.getTeacherInfo(context,member.id);
                                    if(resultTMP.State)
                                    {
                                       member.model=(STeacher)resultTMP.Data;
                                       member.name=((STeacher)member.model).name;
                                       member.nick=((STeacher)member.model).nick;
                                       member.face=((STeacher)member.model).face;
                                    }
                                 }
                                 else if(member.type.equals("student"))
                                 {
                                    MyResult resultTMP=SStudentDAL.getStudentInfo(context,member.id);
                                    if(resultTMP.State)
                                    {
                                       member.model=(SStudent)resultTMP.Data;
                                       member.name=((SStudent)member.model).name;
                                       member.nick=((SStudent)member.model).nick;
                                       member.face=((SStudent)member.model).face;
                                    }
                                 }
                                 else if(member.type.equals("parent"))
                                 {
                                    MyResult resultTMP=SStudentDAL.getStudentInfo(context,member.id);
                                    if(resultTMP.State)
                                    {
                                       member.model=new SParent();
                                       ((SParent)member.model).id=((SStudent)resultTMP.Data).id;
                                       ((SParent)member.model).name=((SStudent)resultTMP.Data).name;
                                       ((SParent)member.model).nick=((SStudent)resultTMP.Data).nick;
                                       ((SParent)member.model).face=((SStudent)resultTMP.Data).face;
                                       member.name=((SParent)member.model).name;
                                       member.nick=((SParent)member.model).nick;
                                       member.face=((SParent)member.model).face;
                                    }
                                 }
                              }
                           }
                           // Members are added even without owner_type or owner_id, with only the
                           // defaults of STaskMember.
                           taskspot.members.add(member);
                        }
                        catch(Exception ex)
                        {
                        }
                     }
                  }
                  if(jsonoTaskSpot.has("text") && !jsonoTaskSpot.get("text").toString().equals("null"))
                  {
                     taskspot.twitter=jsonoTaskSpot.getString("text");
                  }
                  // pictures is replaced with a fresh list on every spot and holds at most the
                  // single "picture" value.
                  taskspot.pictures=new ArrayList<String>();
                  if(jsonoTaskSpot.has("picture") && !jsonoTaskSpot.get("picture").toString().equals("null"))
                  {
                     taskspot.pictures.add(jsonoTaskSpot.getString("picture"));
                  }
                  if(jsonoTaskSpot.has("voice") && !jsonoTaskSpot.get("voice").toString().equals("null"))
                  {
                     taskspot.voice=jsonoTaskSpot.getString("voice");
                  }
                  if(jsonoTaskSpot.has("video") && !jsonoTaskSpot.get("video").toString().equals("null"))
                  {
                     taskspot.video=jsonoTaskSpot.getString("video");
                  }
                  if(jsonoTaskSpot.has("video_cover") && !jsonoTaskSpot.get("video_cover").toString().equals("null"))
                  {
                     taskspot.videocover=jsonoTaskSpot.getString("video_cover");
                  }

                  alTaskSpot.add(taskspot);
               }
               catch(Exception ex)
               {
               }
            }
         }

         if(jsonoData.has("page") && !jsonoData.get("page").toString().equals("null"))
         {
            JSONObject jsonoPage=jsonoData.getJSONObject("page");
            if(jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
            {
               // total_rows must parse as an int; a non-numeric value throws and fails the whole
               // call, not just the count. Without a page block the total stays 0.
               intTotal=Integer.valueOf(jsonoPage.getString("total_rows"));
            }
         }

         // On the first page, merge the locally held spots of the task into the list
         if(intStart==0)
         {
            // myresult is reused here. If the task id lookup or the merge fails, the server list
            // and total are kept unchanged rather than failing the call.
            myresult=getTaskIDByActivityID(context,strActivityID);
            if(myresult.State)
            {
               String strTaskID=myresult.Data.toString();

               myresult=CTaskDAL.mergerCTaskSpotToSTaskSpot(context,strTaskID,intTotal,alTaskSpot);
               if(myresult.State)
               {
                  // After merging, the total and list both come from the merge result. Code
                  // carries the new total, which can differ from the server's total_rows.
                  intTotal=myresult.Code;
                  alTaskSpot=(ArrayList<STaskSpot>)myresult.Data;
               }
            }
         }

         myresult=MyResultDAL.success_5(intTotal,"",alTaskSpot);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->getTaskSpotListByActivity",ex);
      }

      return myresult;
   }

   /**
    * Sends a like for a spot as the current customer. On success, Data is a map of the like count
    * and the server's action.
    */
   public static MyResult praiseTaskSpot(Context context,String strTaskSpotID)
   {
      MyResult myresult=null;
      try
      {
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl,sbParameters;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/like_event");

         sbParameters=new StringBuilder();
         sbParameters.append("?event_id="+strTaskSpotID);
         // Only the parameter matching Customer.strType carries the id; the other two are sent
         // empty. An unknown type sends all three empty.
         sbParameters.append("&teacher_id="+(Customer.strType.equals("teacher")?Customer.strID:""));
         sbParameters.append("&member_id="+(Customer.strType.equals("student")?Customer.strID:""));
         sbParameters.append("&parent_id="+(Customer.strType.equals("parent")?Customer.strID:""));
         sbParameters.append("&token="+Customer.strAccessToken);

         sbUrl.append(sbParameters);
         myresult=new MyResult(HttpDAL.get(sbUrl.toString()));
         if (!myresult.State) return myresult;
         myresult=SResultDAL.getResult(context,sbUrl.toString(),myresult.Data.toString());
         if (!myresult.State || !(myresult.Data instanceof JSONObject)) return myresult;

         JSONObject jsonoData;
         HashMap<String,String> hmData;

         jsonoData=(JSONObject)myresult.Data;
         hmData=new HashMap<String,String>();

         // Keys "count" and "action" are put only when the server returns them, so either can be
         // absent from the map.
         if(jsonoData.has("likes") && !jsonoData.get("likes").toString().equals("null"))
         {
            hmData.put("count",jsonoData.getString("likes"));
         }
         if(jsonoData.has("action") && !jsonoData.get("action").toString().equals("null"))
         {
            hmData.put("action",jsonoData.getString("action"));
         }

         // The count of 1 here is fixed; the like total travels in the map under "count".
         myresult=MyResultDAL.success_5(1,"",hmData);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->praiseTaskSpot",ex);
      }

      return myresult;
   }

   /**
    * Sets the star flag of a task by POST; the server's parsed result is returned as is.
    */
   public static MyResult setStarByTask(Context context,String strTaskID,String strStar)
   {
      MyResult myresult=null;
      try
      {
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl;
         String strParameters,strResult;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/set_star");

         // The parameters, including the access token, go in the POST body rather than the URL.
         strParameters="event_id="+strTaskID+"&is_star="+strStar+"&token="+Customer.strAccessToken;

         strResult=HttpDAL.post(sbUrl.toString(),strParameters);
         myresult=SResultDAL.getResult(context,sbUrl.toString(),strResult);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->setStarByTask",ex);
      }

      return myresult;
   }

   /**
    * Sets the privacy of a task through event/set_private with event_id.
    */
   public static MyResult setPrivacyByTask(Context context,String strTaskID,String strPrivacy)
   {
      MyResult myresult=null;
      try
      {
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl;
         String strParameters,strResult;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/set_private");

         strParameters="event_id="+strTaskID+"&is_private="+strPrivacy+"&token="+Customer.strAccessToken;

         strResult=HttpDAL.post(sbUrl.toString(),strParameters);
         myresult=SResultDAL.getResult(context,sbUrl.toString(),strResult);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->setPrivacyByTask",ex);
      }

      return myresult;
   }

   /**
    * Same endpoint and parameter as setPrivacyByTask, so a spot id is sent as event_id in exactly
    * the way a task id is.
    */
   public static MyResult setPrivacyByTaskSpot(Context context,String strTaskSpotID,String strPrivacy)
   {
      MyResult myresult=null;
      try
      {
         if (!NetDAL.detect(context)) throw new UnknownHostException();

         StringBuilder sbUrl;
         String strParameters,strResult;

         sbUrl=new StringBuilder();
         sbUrl.append(WS.strWebServiceURL(context)+"event/set_private");

         strParameters="event_id="+strTaskSpotID+"&is_private="+strPrivacy+"&token="+Customer.strAccessToken;

         strResult=HttpDAL.post(sbUrl.toString(),strParameters);
         myresult=SResultDAL.getResult(context,sbUrl.toString(),strResult);
      }
      catch(Exception ex)
      {
         myresult=new MyResult("STaskDAL->setPrivacyByTaskSpot",ex);
      }

      return myresult;
   }
}

/*
 * Turns ksoap2 SoapObject responses from the app's web services into lists of beans, with one
 * method for each response shape. Most methods walk the response's children by index and read
 * named properties from each child. Blank or "anyType{}" values are replaced with a zero id, an
 * empty string, or the localized unknown or empty text, and the result is set on a new bean. Two
 * methods instead read a single record straight from the response and return a list of at most
 * one. Some methods wrap their work in a try and return whatever was built before an exception;
 * the others let exceptions reach the caller.
 */
package com.calrevex.child.image;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.calrevex.child.bean.Alert;
import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Ecdpoint;
import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.bean.GrowthIndex;
import com.calrevex.child.bean.GrowthIndexService;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.bean.KnowledgePregnancyDetail;
import com.calrevex.child.bean.Praise;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.bean.ServiceGuide;
import com.calrevex.child.bean.VaccineNotice;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * Converts SOAP responses into bean lists. Empty values and "anyType{}"
 * are replaced by defaults.
 */
public class SoapDataParser {
    /**
     * Date of the most recent entry whose date was shown, carried from one loop pass to the next
     * inside parseFamilyData; that method overwrites it on its first entry, so a value left by an
     * earlier call never affects a later result.
     */
    String lastDate = "";
    Context context;
    String unknownText;
    String emptyText;
    List<String> stringList = new ArrayList<String>();

    /**
     * Needs a Context with resources. The unknown and empty strings are looked up once here and
     * reused as fallbacks by the parse methods that default to text, so they reflect the locale in
     * effect when this instance was built.
     */
    public SoapDataParser(Context ctx) {
        context = ctx;
        unknownText = context.getResources().getString(R.string.unknown);
        emptyText = context.getResources().getString(R.string.empty);
    }
    
    /**
     * Each child of the response becomes one ClassInform, in the order the server sent them. Id
     * falls back to "0" and title to the unknown text through NetworkUtil; the create date gets no
     * fallback argument. There is no try block, so a child that is not a SoapObject makes the cast
     * throw ClassCastException to the caller and nothing is returned.
     */
    public ArrayList<ClassInform> parseClassInforms(SoapObject so) {
    	ArrayList<ClassInform> list = new ArrayList<ClassInform>();
    	
    	int count = so.getPropertyCount();
        list.clear();
        for (int i = 0; i < count; i++) {
            SoapObject son = (SoapObject) so.getProperty(i);
            ClassInform item = new ClassInform();
            
            item.setClassInformId(NetworkUtil.getPropertyOrDefault(son, "TellParentsId", "0"));
            item.setTitle(NetworkUtil.getPropertyOrDefault(son, "Title", unknownText));
            // The fallback is applied before HTML conversion, so absent contents give the plain
            // empty text; otherwise markup is parsed into a Spanned and flattened to text, e.g.
            // "<b>Hi</b>" becomes "Hi".
            item.setContent(Html.fromHtml(
                    NetworkUtil.getPropertyOrDefault(son, "Contents", emptyText)).toString());
            item.setCreateDate(NetworkUtil.getPropertyString(son, "CreateDate"));
            // The same child is handed to NetworkUtil.parseDiscussList, and the list it builds is
            // stored on the item as is.
            item.setDiscussLs(NetworkUtil.parseDiscussList(son));
            
            list.add(item);
        }
    	
    	return list;
    }
    
    /**
     * Refills the caller's list in place and returns that same reference, so whatever the caller
     * held in it is dropped first. Reads "id" and "name" from each child, with id defaulting to
     * "0" and name to the unknown text. Any exception, such as a failed cast, stops the loop.
     * Items added before it stay, so with five children and a failure on the third, the list holds
     * two.
     */
    public List<Ecdpoint> parseEcdpointsById(List<Ecdpoint> list, SoapObject so) {
    	list.clear();
        try {
        	int count = so.getPropertyCount();
        	
            for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);
                Ecdpoint item = new Ecdpoint();
                
                String id = son.getProperty("id").toString();
                String name = son.getProperty("name").toString();
                
                // ksoap2 renders an element without a value as "anyType{}" through toString, so
                // that text is treated like an empty string.
                if ("".equals(id) || "anyType{}".equals(id)) {
                    id = "0";
                }
                
                if ("".equals(name) || "anyType{}".equals(name)) {
                    name = unknownText;
                }
                
                item.setId(id);
                item.setName(name);

                list.add(item);
            }
        } catch (Exception e) {
            // printStackTrace only writes to the error stream; the caller gets no signal beyond a
            // shorter list.
            e.printStackTrace();
        }
        
        return list;
    }
    
    /**
     * Same in-place refill as parseEcdpointsById, but the id comes from "A_id" and the name from
     * "C_classname". Each item also carries "ClassId", which defaults to "0" like the id.
     */
    public List<Ecdpoint> parseEcdpointsByClass(List<Ecdpoint> list, SoapObject so) {
        list.clear();
        try {
        	int count = so.getPropertyCount();
        	
        	for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);
                Ecdpoint item = new Ecdpoint();
                
                String id = son.getProperty("A_id").toString();
                String name = son.getProperty("C_classname").toString();
                String classId = son.getProperty("ClassId").toString();
                
                if ("".equals(id) || "anyType{}".equals(id)) {
                    id = "0";
                }
                
                if ("".equals(name) || "anyType{}".equals(name)) {
                    name = unknownText;
                }
                
                if ("".equals(classId) || "anyType{}".equals(classId)) {
                    classId = "0";
                }
                
                item.setId(id);
                item.setName(name);
                item.setClassId(classId);

                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Same in-place refill and partial-list behaviour, mapping "Id" and "SchoolName"; classId is
     * not set on these items.
     */
    public List<Ecdpoint> parseEcdpointsBySchool(List<Ecdpoint> list, SoapObject so) {
        list.clear();
        try {
        	int count = so.getPropertyCount();
        	
            for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);
                
                String id = son.getProperty("Id").toString();
                String name = son.getProperty("SchoolName").toString();
                
                if ("".equals(id) || "anyType{}".equals(id)) {
                    id = "0";
                }
                
                if ("".equals(name) || "anyType{}".equals(name)) {
                    name = unknownText;
                }
                
                Ecdpoint item = new Ecdpoint();
                item.setId(id);
                item.setName(name);

                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return list;
    }
    
    /**
     * Builds one Alert per child in the same way as parseClassInforms, but keyed by
     * "UserRemindId". It also stores the student id and name strings exactly as NetworkUtil
     * returns them, with no splitting. There is no try block, so a failed cast reaches the caller.
     */
    public ArrayList<Alert> parseAlerts(SoapObject so) {
        ArrayList<Alert> list = new ArrayList<Alert>();
        
        int count = so.getPropertyCount();
        list.clear();
        for (int i = 0; i < count; i++) {
            SoapObject son = (SoapObject) so.getProperty(i);
            
            Alert item = new Alert();
            
            item.setAlertId(NetworkUtil.getPropertyOrDefault(son, "UserRemindId", "0"));
            item.setTitle(NetworkUtil.getPropertyOrDefault(son, "Title", unknownText));
            item.setContent(Html.fromHtml(
                    NetworkUtil.getPropertyOrDefault(son, "Contents", emptyText)).toString());
            item.setCreateDate(NetworkUtil.getPropertyString(son, "CreateDate"));
            item.setStudentIds(NetworkUtil.getPropertyString(son, "StudentId"));
            item.setStudentNames(NetworkUtil.getPropertyString(son, "StudentName"));
            item.setDiscussLs(NetworkUtil.parseDiscussList(son));
            
            list.add(item);
        }
        
        return list;
    }

    /**
     * Keeps only the id (default "0") and the title of each child, written straight into the
     * bean's public fields; other properties on the child are ignored. A failed cast propagates.
     */
    public ArrayList<GrowDossier> parseGrowDossiers(SoapObject so) {
    	ArrayList<GrowDossier> list = new ArrayList<GrowDossier>();
    	
    	int count = so.getPropertyCount();
    	list.clear();
    	for(int i = 0; i < count; i++) {
    		SoapObject son = (SoapObject) so.getProperty(i);
    		GrowDossier gd = new GrowDossier();
    		
    		gd.id = NetworkUtil.getPropertyOrDefault(son, "Id", "0");
    		gd.title = NetworkUtil.getPropertyString(son, "Title");
    		
    		list.add(gd);
    	}
    	
    	return list;
    }
    
    
    /**
     * Builds one feed entry per child with its content, picture URLs, praise list and discussion
     * list. PictureId, PraiseNum and TotalComments stay strings and default to "0". Each entry's
     * date is blanked when it equals the date kept from the entry before, which updates the
     * lastDate field along the way. There is no try block, so a bad cast in the outer or the
     * praise loop propagates.
     */
    public ArrayList<SchoolAndFamiliaData> parseFamilyData(SoapObject so) {
        ArrayList<SchoolAndFamiliaData> enterList = new ArrayList<SchoolAndFamiliaData>();
        int count = so.getPropertyCount();
        enterList.clear();

        for (int i = 0; i < count; i++) {
        	// A fresh praise list for each entry, so no two entries share one; it stays empty when
        	// getSoapObject gives null for "PraiseList".
        	ArrayList<Praise> PraiseList = new ArrayList<Praise>();
        	
        	SoapObject son = (SoapObject) so.getProperty(i);

        	SchoolAndFamiliaData enc = new SchoolAndFamiliaData();
        	
        	String con = NetworkUtil.getPropertyString(son, "Content"); 
        	String img = NetworkUtil.getPropertyString(son, "PictureUrl");
        	String imgId = NetworkUtil.getPropertyOrDefault(son, "PictureId", "0");
        	String date = NetworkUtil.getPropertyString(son, "Data");
        	String praiseNum = NetworkUtil.getPropertyOrDefault(son, "PraiseNum", "0");
        	String thumbImg = NetworkUtil.getPropertyString(son, "Thumbnails");
        	String compressImg = NetworkUtil.getPropertyString(son, "CompressionPictures");
        	String DiscussNum = NetworkUtil.getPropertyOrDefault(son, "TotalComments", "0");
            	
        	SoapObject PraiseListSo = NetworkUtil.getSoapObject(son, "PraiseList");
            if(null != PraiseListSo){
            	int praisecount = PraiseListSo.getPropertyCount();
            	PraiseList.clear();
            	for (int j = 0; j < praisecount; j++) {
                    // Each praise child must itself be a SoapObject; its two ids default to "0",
                    // and the identity is read without a fallback.
                    SoapObject praiseson = (SoapObject) PraiseListSo.getProperty(j);
                    Praise p=new Praise();
                    p.PraiseId=NetworkUtil.getPropertyOrDefault(praiseson, "PraiseId", "0");
                    p.PraiseUserId=NetworkUtil.getPropertyOrDefault(praiseson, "PraiseUserId", "0");
                    p.PraiseUserIdentity=NetworkUtil.getPropertyString(praiseson, "PraiseUserIdentity");
                    PraiseList.add(p);
                }
            }
            List<Discuss> DiscussLs = NetworkUtil.parseDiscussList(son);
            
            // The date is only shown on the first entry of each day
            if (i == 0) {
    	    	// Resetting on the first entry keeps a date left by an earlier call from blanking
    	    	// this call's first date.
    	    	lastDate = date;
    	    	enc.setDate(lastDate);
    	    	
    	    } else {
    	    	// Only adjacent entries are compared, so only runs of equal dates collapse. Dates
    	    	// A, A, B are shown as A, "", B, but A, B, A stay A, B, A. The match is exact, so
    	    	// "A" and "A " count as different.
    	    	if (lastDate.equals(date)) {
    	    		enc.setDate("");
    	    	} else {
    	    		lastDate = date;
    	    		enc.setDate(lastDate);
    	    	}
    	    }
            
            enc.setContent(con);
            enc.setPictureUrl(img);
            enc.setPictureId(imgId);
            enc.setPraiseNum(praiseNum);
            enc.setThumbnails(thumbImg);
            enc.setCompressionPictures(compressImg);
            enc.setDiscussNum(DiscussNum);
            enc.setDiscussLs(DiscussLs);
            enc.setPraiseLs(PraiseList);
            
            enterList.add(enc);
	    	
        }
        return enterList;
    }
    
    /**
     * Reads the same feed fields and praise list as parseFamilyData, plus album data. It keeps
     * every entry's date unchanged and never touches lastDate.
     */
    public ArrayList<SchoolAndFamiliaData> parseAlbums(SoapObject so) {
    	ArrayList<SchoolAndFamiliaData> enterList = new ArrayList<SchoolAndFamiliaData>();
    	
    	int count = so.getPropertyCount();
    	enterList.clear();
    	for (int i = 0; i < count; i++) {
    		ArrayList<Praise> PraiseList = new ArrayList<Praise>();
    		
    		SoapObject son = (SoapObject) so.getProperty(i);
    		
    		SchoolAndFamiliaData enc = new SchoolAndFamiliaData();
    		
    		String con = NetworkUtil.getPropertyString(son, "Content"); 
    		String img = NetworkUtil.getPropertyString(son, "PictureUrl");
    		String imgId = NetworkUtil.getPropertyOrDefault(son, "PictureId", "0");
    		String date = NetworkUtil.getPropertyString(son, "Data");
    		String praiseNum = NetworkUtil.getPropertyOrDefault(son, "PraiseNum", "0");
    		String thumbImg = NetworkUtil.getPropertyString(son, "Thumbnails");
    		String compressImg = NetworkUtil.getPropertyString(son, "CompressionPictures");
    		String DiscussNum = NetworkUtil.getPropertyOrDefault(son, "TotalComments", "0");
    		
    		SoapObject PraiseListSo = NetworkUtil.getSoapObject(son, "PraiseList");
    		if(null != PraiseListSo){
    			int praisecount = PraiseListSo.getPropertyCount();
            	PraiseList.clear();
    			for (int j = 0; j < praisecount; j++) {
    				SoapObject praiseson = (SoapObject) PraiseListSo.getProperty(j);
    				Praise p=new Praise();
    				p.PraiseId=NetworkUtil.getPropertyOrDefault(praiseson, "PraiseId", "0");
    				p.PraiseUserId=NetworkUtil.getPropertyOrDefault(praiseson, "PraiseUserId", "0");
    				p.PraiseUserIdentity=NetworkUtil.getPropertyString(praiseson, "PraiseUserIdentity");
    				PraiseList.add(p);
    			}
            }
            List<Discuss> DiscussLs = NetworkUtil.parseDiscussList(son);
            
            // Integer.parseInt only sees "0" when NetworkUtil falls back to the default. A
            // non-numeric value such as "12a" throws NumberFormatException out of the method,
            // since there is no try block here; "Count" below behaves the same.
            enc.albumId = Integer.parseInt(NetworkUtil.getPropertyOrDefault(son, "PId","0"));
            enc.album = NetworkUtil.getPropertyString(son, "Name");
            enc.albumDesc = NetworkUtil.getPropertyString(son, "Title");
            // isNew is true only for the exact value "1"; "0", "true" or the default all give
            // false.
            enc.isNew = "1".equals(NetworkUtil.getPropertyOrDefault(son, "IsNew","0"));
            enc.count = Integer.parseInt(NetworkUtil.getPropertyOrDefault(son, "Count","0"));
            
            enc.setDate(date);
            enc.setContent(con);
            enc.setPictureUrl(img);
            enc.setPictureId(imgId);
            enc.setPraiseNum(praiseNum);
            enc.setThumbnails(thumbImg);
            enc.setCompressionPictures(compressImg);
            enc.setDiscussNum(DiscussNum);
            enc.setDiscussLs(DiscussLs);
            enc.setPraiseLs(PraiseList);
            
            enterList.add(enc);
    		
    	}
    	return enterList;
    }

    /**
     * Maps each child to a ServiceGuide, reading every property with getProperty(...).toString()
     * and applying the blank/"anyType{}" check by hand. Text fields fall back to "" and numeric
     * ones to "0". The count is taken before the try, so a null response throws to the caller.
     * Inside the try, an exception ends the loop and the list keeps the guides parsed before it.
     */
    public ArrayList<ServiceGuide> parseServiceGuides(SoapObject so) {
        ArrayList<ServiceGuide> list = new ArrayList<ServiceGuide>();
        int count = so.getPropertyCount();
        list.clear();
        try {
            for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);

                ServiceGuide item = new ServiceGuide();
                
                String publicserviceid = son.getProperty("publicserviceid").toString();
                String district = son.getProperty("district").toString();
                String street = son.getProperty("street").toString();
                String adress = son.getProperty("adress").toString();
                String title = son.getProperty("title").toString();
                String telephone = son.getProperty("telephone").toString();
                
                // distance is kept as text, while the "jingdu" and "weidu" values are parsed to
                // doubles below as longitude and latitude.
                String distance = son.getProperty("distance").toString();
                String longitude = son.getProperty("jingdu").toString();
                String latitude = son.getProperty("weidu").toString();
                
                String count_ = son.getProperty("count").toString();
                
                if ("".equals(publicserviceid) || "anyType{}".equals(publicserviceid)) {
                    publicserviceid = "0";
                }
                
                // With "" as the fallback, these checks only change a value that was "anyType{}";
                // an already empty string stays as it is.
                if ("".equals(district) || "anyType{}".equals(district)) {
                    district = "";
                }
                
                if ("".equals(street) || "anyType{}".equals(street)) {
                    street = "";
                }
                
                if ("".equals(adress) || "anyType{}".equals(adress)) {
                    adress = "";
                }
                
                if ("".equals(title) || "anyType{}".equals(title)) {
                    title = "";
                }
                
                if ("".equals(telephone) || "anyType{}".equals(telephone)) {
                    telephone = "";
                }
                
                if ("".equals(distance) || "anyType{}".equals(distance)) {
                    distance = "0";
                }
                
                if ("".equals(longitude) || "anyType{}".equals(longitude)) {
                    longitude = "0";
                }
                
                if ("".equals(latitude) || "anyType{}".equals(latitude)) {
                    latitude = "0";
                }

                if ("".equals(count_) || "anyType{}".equals(count_)) {
                    count_ = "0";
                }

                item.setPublicserviceid(publicserviceid);
                item.setDistrict(district);
                item.setStreet(street);
                item.setAdress(adress);
                item.setTitle(title);
                item.setTelephone(telephone);
                
                item.setDistance(distance);
                // Double.parseDouble accepts text like "113.25" or the default "0". Any
                // non-numeric value throws NumberFormatException, which the catch turns into an
                // early end with a partial list.
                item.setlongitude(Double.parseDouble(longitude));
                item.setLatitude(Double.parseDouble(latitude));

                // Integer.valueOf rejects decimals, so a count of "3.0" also ends the loop at this
                // child.
                item.setCount(Integer.valueOf(count_));
                
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Unlike the list parsers, reads one record's properties directly from the response object and
     * returns a list of at most one item. The item is added only after every field is set. Any
     * failure, such as a non-integer week or count, is printed and leaves the list empty.
     */
    public List<KnowledgePregnancyDetail> parsePregnancyDetails(SoapObject so) {
        List<KnowledgePregnancyDetail> list = new ArrayList<KnowledgePregnancyDetail>();
        list.clear();
        try {
            KnowledgePregnancyDetail item = new KnowledgePregnancyDetail();
            String pregnancyknowledgeId = so.getProperty("pregnancyknowledgeId").toString();
            String categoryId = so.getProperty("categoryId").toString();
            String describe = so.getProperty("description").toString();
            String title = so.getProperty("title").toString();
            String week = so.getProperty("week").toString();
            String imageurl = so.getProperty("imageurl").toString();
            String count = so.getProperty("count").toString();

            if ("".equals(pregnancyknowledgeId) || "anyType{}".equals(pregnancyknowledgeId)) {
                pregnancyknowledgeId = "0";
            }

            if ("".equals(categoryId) || "anyType{}".equals(categoryId)) {
                categoryId = "0";
            }

            if ("".equals(describe) || "anyType{}".equals(describe)) {
                describe = emptyText;
            }

            if ("".equals(title) || "anyType{}".equals(title)) {
                title = unknownText;
            }

            if ("".equals(week) || "anyType{}".equals(week)) {
                week = "0";
            }

            if ("".equals(imageurl) || "anyType{}".equals(imageurl)) {
                imageurl = "";
            }

            if ("".equals(count) || "anyType{}".equals(count)) {
                count = "0";
            }

            item.setPregnancyKnowledgeId(pregnancyknowledgeId);
            item.setCategoryId(categoryId);
            item.setTitle(title);
            item.setDescribe(describe);
            // After defaulting, week must be a whole number: "12" works, but "12.5" throws and the
            // method returns an empty list.
            item.setWeek(Integer.valueOf(week));
            item.setImageurl(imageurl);
            item.setCount(Integer.valueOf(count));

            list.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Single-record parser like parsePregnancyDetails: it reads the vaccine's fields straight from
     * the response and returns a list with zero or one item. Age, sort and count must parse as
     * integers after defaulting to "0". VaccineTime stays text and falls back to the unknown text.
     */
    public List<VaccineNotice> parseVaccineNotices(SoapObject so) {
        List<VaccineNotice> list = new ArrayList<VaccineNotice>();
        list.clear();
        try {
            VaccineNotice item = new VaccineNotice();
            String VaccineId = so.getProperty("VaccineId").toString();
            String VaccineName = so.getProperty("VaccineName").toString();
            String VaccineAge = so.getProperty("VaccineAge").toString();
            String VaccineSort = so.getProperty("VaccineSort").toString();
            String VaccineCount = so.getProperty("VaccineCount").toString();
            String VaccineTime = so.getProperty("VaccineTime").toString();
            String Description = so.getProperty("Description").toString();
            String ImageUrl = so.getProperty("ImageUrl").toString();
            String VanccineCounStr = so.getProperty("VanccineCounStr").toString();

            if ("".equals(VaccineId) || "anyType{}".equals(VaccineId)) {
                VaccineId = "0";
            }

            if ("".equals(VaccineName) || "anyType{}".equals(VaccineName)) {
                VaccineName = unknownText;
            }

            if ("".equals(VaccineAge) || "anyType{}".equals(VaccineAge)) {
                VaccineAge = "0";
            }

            if ("".equals(VaccineSort) || "anyType{}".equals(VaccineSort)) {
                VaccineSort = "0";
            }

            if ("".equals(VaccineCount) || "anyType{}".equals(VaccineCount)) {
                VaccineCount = "0";
            }

            if ("".equals(VaccineTime) || "anyType{}".equals(VaccineTime)) {
                VaccineTime = unknownText;
            }

            if ("".equals(Description) || "anyType{}".equals(Description)) {
                Description = emptyText;
            }

            if ("".equals(ImageUrl) || "anyType{}".equals(ImageUrl)) {
                ImageUrl = "";
            }

            if ("".equals(VanccineCounStr) || "anyType{}".equals(VanccineCounStr)) {
                VanccineCounStr = "";
            }

            item.setVaccineId(VaccineId);
            item.setVaccineName(VaccineName);
            // A failure in any of these three integer conversions skips list.add, so one bad
            // number discards the whole record.
            item.setVaccineAge(Integer.valueOf(VaccineAge));

            item.setVaccineSort(Integer.valueOf(VaccineSort));
            item.setVaccineCount(Integer.valueOf(VaccineCount));

            item.setVaccineTime(VaccineTime);
            item.setDescription(Description);
            item.setImageUrl(ImageUrl);
            item.setVanccineCounStr(VanccineCounStr);

            list.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Builds one GrowthIndexService per child, holding the month, the text fields and the boy and
     * girl height and weight figures. Text defaults to the empty text and numbers to "0". The loop
     * condition re-reads the property count and sits inside the try, so even a null response is
     * caught. It is printed, logged at info level under the tag "ListMaker", and whatever was
     * built is returned.
     */
    public List<GrowthIndexService> parseGrowthIndexServices(SoapObject so) {
        List<GrowthIndexService> list = new ArrayList<GrowthIndexService>();
        list.clear();

        try {
            for (int i = 0; i < so.getPropertyCount(); i++) {
                SoapObject son = (SoapObject) so.getProperty(i);
                GrowthIndexService item = new GrowthIndexService(); 
                String month = son.getProperty("Month").toString();
                String description = son.getProperty("Description").toString();
                String nutritionTips = son.getProperty("NutritionTips").toString();
                String boyMaxHeight = son.getProperty("BoyMaxHeight").toString();
                String boyHeight = son.getProperty("BoyHeight").toString();
                String girlMaxHeight = son.getProperty("GirlMaxHeight").toString();
                String girlHeight = son.getProperty("GirlHeight").toString();
                String boyMaxWeight = son.getProperty("BoyMaxWeight").toString();
                String boyWeight = son.getProperty("BoyWeight").toString();
                String girlMaxWeight = son.getProperty("GirlMaxWeight").toString();
                String girlWeight = son.getProperty("GirlWeight").toString();
                
                if ("".equals(description) || "anyType{}".equals(description)) {
                    description = emptyText;
                }

                if ("".equals(month) || "anyType{}".equals(month)) {
                    month = "0";
                }
                
                if ("".equals(nutritionTips) || "anyType{}".equals(nutritionTips)) {
                    nutritionTips = emptyText;
                }
                
                if ("".equals(boyMaxHeight) || "anyType{}".equals(boyMaxHeight)) {
                    boyMaxHeight = "0";
                }
                
                if ("".equals(boyHeight) || "anyType{}".equals(boyHeight)) {
                	boyHeight = "0";
                }
                
                if ("".equals(girlMaxHeight) || "anyType{}".equals(girlMaxHeight)) {
                	girlMaxHeight = "0";
                }
                
                if ("".equals(girlHeight) || "anyType{}".equals(girlHeight)) {
                	girlHeight = "0";
                }
                
                if ("".equals(boyMaxWeight) || "anyType{}".equals(boyMaxWeight)) {
                	boyMaxWeight = "0";
                }
                
                if ("".equals(boyWeight) || "anyType{}".equals(boyWeight)) {
                	boyWeight = "0";
                }
                
                if ("".equals(girlMaxWeight) || "anyType{}".equals(girlMaxWeight)) {
                	girlMaxWeight = "0";
                }
                
                if ("".equals(girlWeight) || "anyType{}".equals(girlWeight)) {
                	girlWeight = "0";
                }

                item.setMonth(Integer.valueOf(month));
                item.setDescription(description);
                item.setNutritionTips(nutritionTips);
                // Each of the eight figures goes through Double.parseDouble; one non-numeric value
                // ends the loop, leaving only the earlier items in the list.
                item.setBoyMaxHeight(Double.parseDouble(boyMaxHeight));
                item.setBoyHeight(Double.parseDouble(boyHeight));
                item.setGirlMaxHeight(Double.parseDouble(girlMaxHeight));
                item.setGirlHeight(Double.parseDouble(girlHeight));
                item.setBoyMaxWeight(Double.parseDouble(boyMaxWeight));
                item.setBoyWeight(Double.parseDouble(boyWeight));
                item.setGirlMaxWeight(Double.parseDouble(girlMaxWeight));
                item.setGirlWeight(Double.parseDouble(girlWeight));
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ListMaker", "获取SoapObject so的数据时候出错！");
        }

        return list;
    }
    
    /**
     * Maps each child to a CookOrCourse using the "Term", "WeekFromTo", "Describe", "Photos" and
     * "DailyMealsId" keys. An exception ends the loop and keeps the items already added, but the
     * count is read before the try, so a null response throws.
     */
    public ArrayList<CookOrCourse> parseCookOrCourses(SoapObject so) { 
    	ArrayList<CookOrCourse> list = new ArrayList<CookOrCourse>();
        int count = so.getPropertyCount();
        list.clear();
        try {
            for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);
                
                CookOrCourse item = new CookOrCourse();
                
                item.name = NetworkUtil.getPropertyString(son, "Term");
                item.time = NetworkUtil.getPropertyString(son, "WeekFromTo");
                item.describe = NetworkUtil.getPropertyString(son, "Describe");
                item.picUrls = NetworkUtil.getPropertyString(son, "Photos");
                item.id = NetworkUtil.getPropertyOrDefault(son, "DailyMealsId", "0");
                // isCurrent is true only for the exact value "1"; anything else, including the "0"
                // default, gives false.
                item.isCurrent = "1".equals(NetworkUtil.getPropertyOrDefault(son, "IsCurrentWeek", "0"));
                
                // havePic is derived, not read. TextUtils.isEmpty is true for null or "", so a
                // Photos value of "" gives false, and any non-empty text, even a single space,
                // gives true.
                item.havePic = !TextUtils.isEmpty(item.picUrls);
                
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
    
    /**
     * Same bean and flow as parseCookOrCourses, but name comes from "CourseName", describe from
     * "Intro" and id from "Id".
     */
    public ArrayList<CookOrCourse> parseCourses(SoapObject so) {
    	ArrayList<CookOrCourse> list = new ArrayList<CookOrCourse>();
        int count = so.getPropertyCount();
        list.clear();
        try {
            for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);
                
                CookOrCourse item = new CookOrCourse();
                
                item.name = NetworkUtil.getPropertyString(son, "CourseName");
                item.time = NetworkUtil.getPropertyString(son, "WeekFromTo");
                item.describe = NetworkUtil.getPropertyString(son, "Intro");
                item.picUrls = NetworkUtil.getPropertyString(son, "Photos");
                item.id = NetworkUtil.getPropertyOrDefault(son, "Id", "0");
                item.isCurrent = "1".equals(NetworkUtil.getPropertyOrDefault(son, "IsCurrentWeek", "0"));
                
                item.havePic = !TextUtils.isEmpty(item.picUrls);
                
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Builds one GrowthIndex per child: month as an integer, height and weight as doubles, and sex
     * and BmiResult kept as strings. Sex falls back to "" and BmiResult to "0". Any exception
     * inside the loop stops it and keeps the earlier items.
     */
    public ArrayList<GrowthIndex> parseGrowthIndices(SoapObject so) {
        ArrayList<GrowthIndex> list = new ArrayList<GrowthIndex>();
        int count = so.getPropertyCount();
        list.clear();
        
        try {
            for (int i = 0; i < count; i++) {
                SoapObject son = (SoapObject) so.getProperty(i);

                GrowthIndex item = new GrowthIndex();
                
                String month = son.getProperty("Month").toString();
                String sex = son.getProperty("Sex").toString();
                String babyHeight = son.getProperty("BabyHeight").toString();
                String babyWeight = son.getProperty("BabyWeight").toString();
                String bmiResult = son.getProperty("BmiResult").toString();
                
                if ("".equals(month) || "anyType{}".equals(month)) {
                    month = "0";
                }
                
                if ("".equals(sex) || "anyType{}".equals(sex)) {
                    sex = "";
                }
                
                if ("".equals(babyHeight) || "anyType{}".equals(babyHeight)) {
                    babyHeight = "0";
                }
                
                if ("".equals(babyWeight) || "anyType{}".equals(babyWeight)) {
                	babyWeight = "0";
                }
                
                if ("".equals(bmiResult) || "anyType{}".equals(bmiResult)) {
                	bmiResult = "0";
                }

                // Integer.valueOf and Double.parseDouble run only after defaulting, so a blank
                // value becomes 0. A value like "6.5" for the month still throws and ends the
                // loop.
                item.setMonth(Integer.valueOf(month));
                item.setSex(sex);
                item.setBabyHeight(Double.parseDouble(babyHeight));
                item.setBabyWeight(Double.parseDouble(babyWeight));
                item.setBmiResult(bmiResult);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Builds list entries with an id, title and image URL from "Knowledgetid", "Listtitle" and
     * "Listimgurl". The inline conditionals apply the same blank/"anyType{}" rule as the other
     * parsers. There is no try block, so a failed cast or any exception from getProperty
     * propagates to the caller.
     */
    public ArrayList<KindParentKnowledge> parseKnowledgeSummaries(SoapObject so) {
        ArrayList<KindParentKnowledge> list = new ArrayList<KindParentKnowledge>();
        
        int count = so.getPropertyCount();
        
        list.clear();
        
        for (int i = 0; i < count; i++) {
            SoapObject son = (SoapObject) so.getProperty(i);
            KindParentKnowledge item = new KindParentKnowledge();
            // The key spellings differ between the knowledge parsers ("Knowledgetid" here,
            // "KnowledgetId" in parseKnowledgeItems), so each must match its own response exactly.
            String knowledgeId = son.getProperty("Knowledgetid").toString();
            String title = son.getProperty("Listtitle").toString();
            String pic = son.getProperty("Listimgurl").toString();

            knowledgeId = "".equals(knowledgeId) || "anyType{}".equals(knowledgeId) ? "0"
                    : knowledgeId;
            pic = "".equals(pic) || "anyType{}".equals(pic) ? "" : pic;
            title = "".equals(title) || "anyType{}".equals(title) ? unknownText : title;

            item.imageurl = pic;
            item.knowledgeId = knowledgeId;
            item.title = title;
            list.add(item);
        }
        
        return list;
    }

    /**
     * Fills only knowledgeId and title, from "Pregnancyknowledgeid" and "Heading"; imageurl and
     * type keep whatever the bean starts with. Exceptions propagate, as in
     * parseKnowledgeSummaries.
     */
    public ArrayList<KindParentKnowledge> parsePregnancyKnowledge(SoapObject so) {
        ArrayList<KindParentKnowledge> list = new ArrayList<KindParentKnowledge>();
        
        int count = so.getPropertyCount();
        list.clear();
        
        for (int i = 0; i < count; i++) {
            SoapObject son = (SoapObject) so.getProperty(i);
            
            KindParentKnowledge item = new KindParentKnowledge();
            String knowledgeId = son.getProperty("Pregnancyknowledgeid").toString();
            String title = son.getProperty("Heading").toString();
            
            knowledgeId = "".equals(knowledgeId) || "anyType{}".equals(knowledgeId) ? "0"
                    : knowledgeId;
            title = "".equals(title) || "anyType{}".equals(title) ? unknownText : title;
            
            item.knowledgeId = knowledgeId;
            item.title = title;
            
            list.add(item);
        }
        
        return list;
    }

    /**
     * Like parseKnowledgeSummaries, but reads a "Type" string instead of an image URL; a blank or
     * "anyType{}" type becomes "0".
     */
    public ArrayList<KindParentKnowledge> parseKnowledgeItems(SoapObject so) {
        ArrayList<KindParentKnowledge> list = new ArrayList<KindParentKnowledge>();
        
        int count = so.getPropertyCount();
        list.clear();
        
        for (int i = 0; i < count; i++) {
            SoapObject son = (SoapObject) so.getProperty(i);
            
            KindParentKnowledge item = new KindParentKnowledge();
            String knowledgeId = son.getProperty("KnowledgetId").toString();
            String title = son.getProperty("Title").toString();
            String type = son.getProperty("Type").toString();
            
            knowledgeId = "".equals(knowledgeId) || "anyType{}".equals(knowledgeId) ? "0"
                    : knowledgeId;
            title = "".equals(title) || "anyType{}".equals(title) ? unknownText : title;
            type = "".equals(type) || "anyType{}".equals(type) ? "0" : type;
            
            item.knowledgeId = knowledgeId;
            item.title = title;
            item.type = type;
            
            list.add(item);
        }
        
        return list;
    }
}

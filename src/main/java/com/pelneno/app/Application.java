/*
 * Holds process-wide state as static fields so any screen can read or replace it without passing
 * it around: the session user, the current city, province and city lists, special-line lists and
 * Integer-keyed maps, and lists of checked positions. onCreate allocates an empty list or map for
 * every collection field except list_search_city, so their getters return non-null until a setter
 * replaces them. onCreate also reads the last login name from shared preferences and copies the
 * city database once, guarded by a stored flag. onTerminate sets the session user, current city,
 * preference helper and province list to null.
 */
package com.pelneno.app;

import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.model.MyPublishList;
import com.pelneno.model.SessionUser;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.model.ZhengCheSpecialLine;
import com.lorvavex.base.EBaseApplication;
import com.lorvavex.base.utils.SharePreferenceUtil;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLProvince;
import com.lorvavex.citylist.util.DBCopyUtil;
import com.lorvavex.model.Item;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Application 全局变量
 *
 */
public class Application extends EBaseApplication {

    //用户变量
    private static SessionUser sessionUser;

    //当前城市
    private static EWLCity currCity;


    /**
     * Unlike the other collections, this list is set to null again in onTerminate, so callers
     * after termination get null here.
     */
    private static List<EWLProvince> list_ewlprovice;

    private static List<String> list_cheyuan;

    private static List<Item> list_search_city;

    private static HashMap<String, Integer> hashMap_country_city_district_index ;

    private static HashMap<String, Integer> hashMap_wheelText;

    private static HashMap<Integer,ZhengCheSpecialLine> zhengchehasmap;

    private static HashMap<Integer,LingDanSpecialLine> lindanhasmap;

    private static  HashMap<Integer,TeHuiSpecialLine> tehuihasmap;

    private static List<TeHuiSpecialLine> tehuipilianglist;

    private static  List<ZhengCheSpecialLine> zhengCheSpecialLines;


    private static List<LingDanSpecialLine> lingDanSpecialLines;

    /**
     * Returns the live list created in onCreate rather than a copy, so any change a caller makes
     * is seen by every other reader; before onCreate it is null.
     */
    public static List<Integer> getCheckPositionZhengChe() {
        return checkPositionZhengChe;
    }

    public static List<Integer> getCheckPositionLingDan() {
        return checkPositionLingDan;
    }

    public static List<Integer> getCheckPositionTeHui() {
        return checkPositionTeHui;
    }

    //我的发布
    private static HashMap<Object, MyPublishList> mypublishmap;

    /**
     * This field and the other checkPosition lists and mypublishmap have getters but no setters,
     * so their references are replaced only in onCreate.
     */
    private static  List<String> checkPositionMyPublish;

    private static  List<Integer> checkPositionZhengChe;

    private static  List<Integer> checkPositionLingDan;

    private static List<Integer> checkPositionTeHui;

    public static List<LingDanSpecialLine> getLingDanSpecialLines() {
        return lingDanSpecialLines;
    }

    public static void setLingDanSpecialLines(List<LingDanSpecialLine> lingDanSpecialLines) {
        Application.lingDanSpecialLines = lingDanSpecialLines;
    }


    public static List<ZhengCheSpecialLine> getZhengCheSpecialLines() {
        return zhengCheSpecialLines;
    }

    public static void setZhengCheSpecialLines(List<ZhengCheSpecialLine> zhengCheSpecialLines) {
        Application.zhengCheSpecialLines = zhengCheSpecialLines;
    }


    public static HashMap<Integer, TeHuiSpecialLine> getTehuihasmap() {
        return tehuihasmap;
    }

    public static void setTehuihasmap(HashMap<Integer, TeHuiSpecialLine> tehuihasmap) {
        Application.tehuihasmap = tehuihasmap;
    }


    public static HashMap<Integer, LingDanSpecialLine> getLindanhasmap() {
        return lindanhasmap;
    }

    public static void setLindanhasmap(HashMap<Integer, LingDanSpecialLine> lindanhasmap) {
        Application.lindanhasmap = lindanhasmap;
    }

    public static HashMap<Integer, ZhengCheSpecialLine> getZhengchehasmap() {
        return zhengchehasmap;
    }

    public static void setZhengchehasmap(HashMap<Integer, ZhengCheSpecialLine> zhengchehasmap) {
        Application.zhengchehasmap = zhengchehasmap;
    }



    public static HashMap<String, Integer> getHashMap_wheelText() {
        return hashMap_wheelText;
    }

    public static void setHashMap_wheelText(HashMap<String, Integer> hashMap_wheelText) {
        Application.hashMap_wheelText = hashMap_wheelText;
    }




    public static List<String> getList_cheyuan() {
        return list_cheyuan;
    }

    public static void setList_cheyuan(List<String> list_cheyuan) {
        Application.list_cheyuan = list_cheyuan;
    }


    public static HashMap<String, Integer> getHashMap_country_city_district_index() {
        return hashMap_country_city_district_index;
    }

    public static void setHashMap_country_city_district_index(HashMap<String, Integer> hashMap_country_city_district_index) {
        Application.hashMap_country_city_district_index = hashMap_country_city_district_index;
    }

    public static List<EWLProvince> getList_ewlprovice() {
        return list_ewlprovice;
    }

    public static void setList_ewlprovice(List<EWLProvince> list_ewlprovice) {
        Application.list_ewlprovice = list_ewlprovice;
    }



    /**
     * Starts as an empty string so the getter is non-null before onCreate loads the stored name.
     */
    private static String lastLoginUser = "";

    /**
     * Instance field created in onCreate and used by copyCityDB; it must exist before copyCityDB
     * runs or that call throws a NullPointerException.
     */
    private SharePreferenceUtil sharePreferenceUtil;



    public static void setSessionUser(SessionUser sessionUser) {
        Application.sessionUser = sessionUser;
    }

    public static SessionUser getSessionUser() {
        return sessionUser;
    }


    public static EWLCity getCurrCity() {
        return currCity;
    }


    public static void setCurrCity(EWLCity currCity) {
        Application.currCity = currCity;
    }


    /**
     * Does nothing; all state is set up in onCreate.
     */
    public Application() {

    }

    /**
     * Login is judged only by whether sessionUser is non-null, so setSessionUser(null) or
     * onTerminate makes this return false.
     */
    public static boolean isLogin() {

        return sessionUser != null ? true : false;
    }


    @Override
    public void onCreate() {
        // The superclass runs its own startup before any field here is allocated.
        super.onCreate();
        list_ewlprovice = new ArrayList<>();
        list_cheyuan = new ArrayList<>();
        hashMap_country_city_district_index = new HashMap<>();
        hashMap_wheelText = new HashMap<>();
        zhengCheSpecialLines = new ArrayList<>();
        lingDanSpecialLines = new ArrayList<>();
        tehuipilianglist = new ArrayList<>();
        tehuihasmap = new HashMap<>();
        lindanhasmap = new HashMap<>();
        zhengchehasmap = new HashMap<>();

        checkPositionMyPublish = new ArrayList<>();
        mypublishmap = new HashMap<>();

        checkPositionZhengChe = new ArrayList<>();
        checkPositionLingDan = new ArrayList<>();
        checkPositionTeHui = new ArrayList<>();




        // Created before the two steps below because both read or write preferences through it.
        sharePreferenceUtil = new SharePreferenceUtil(this);

        // Falls back to "" when no "user_name" entry has been stored yet, e.g. on a first install.
        lastLoginUser = sharePreferenceUtil.loadStringSharedPreference("user_name", "");
        copyCityDB();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        System.out.println("onTerminate ..... ...... ......   ");

        // Only these four fields are cleared; the special-line lists, maps and checkPosition lists
        // keep their contents.
        sessionUser = null;
        currCity = null;
        sharePreferenceUtil = null;

        list_ewlprovice = null;
    }



    /**
     * Copies the city database only while the "city_db_copy" flag is false, which is its default
     * on first launch. The flag is saved as true only after copyDataBase returns without an
     * IOException. If the copy fails, the exception is printed, the flag stays false, and the next
     * onCreate tries again. Once a copy succeeds, later launches skip it.
     */
    private void copyCityDB() {
        boolean isCoype = sharePreferenceUtil.loadBooleanSharedPreference("city_db_copy", false);
        if (!isCoype) {
            try {
                new DBCopyUtil(this).copyDataBase();
                sharePreferenceUtil.saveSharedPreferences("city_db_copy", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only delegates to the superclass; nothing in this class is released here.
     */
    @Override
    public void onClose() {
        super.onClose();
    }


    /**
     * 程序结束
     *
     */
    public void exit() {

    }


    /**
     * Holds the value read in onCreate; the setter changes only the in-memory copy and does not
     * write "user_name" back to preferences.
     */
    public static String getLastLoginUser() {
        return lastLoginUser;
    }

    public static void setLastLoginUser(String lastLoginUser) {
        Application.lastLoginUser = lastLoginUser;
    }

    /**
     * These Item selections are kept apart from currCity; nothing in this class keeps them in step
     * with it.
     */
    private static Item currProvinceItem;
    private static Item currCityItem;


    public static Item getCurrProvinceItem() {
        return currProvinceItem;
    }

    public static void setCurrProvinceItem(Item currProvinceItem) {
        Application.currProvinceItem = currProvinceItem;
    }

    public static Item getCurrCityItem() {
        return currCityItem;
    }

    public static void setCurrCityItem(Item currCityItem) {
        Application.currCityItem = currCityItem;
    }


    /**
     * list_search_city is not allocated in onCreate, so getList_search_city returns null until
     * this setter has been called.
     */
    public static void setList_search_city(List<Item> list_search_city) {
        Application.list_search_city = list_search_city;
    }

    public static List<Item> getList_search_city() {
        return list_search_city;
    }

    /**
     * Replaces the whole list reference; the list allocated in onCreate is simply dropped.
     */
    public static void setTehuipilianglist(List<TeHuiSpecialLine> tehuipilianglist) {


        Application.tehuipilianglist = tehuipilianglist;
    }

    public static List<TeHuiSpecialLine> getTehuipilianglist() {
        return tehuipilianglist;
    }


    public static List<String> getCheckPositionMyPublish() {
        return checkPositionMyPublish;
    }

    /**
     * Keyed by Object, so any key type can be stored; the map is allocated in onCreate and has no
     * setter.
     */
    public static HashMap<Object, MyPublishList> getMypublishmap() {
        return mypublishmap;
    }
}

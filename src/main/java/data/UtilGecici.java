/*
 * Holds static shared references, namely an adapter, a list view, a list of notes with a selected
 * index, a context and an activity, so any class can reach them.
 */
package data;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import ayarlar.FisNotlari;

import java.util.ArrayList;

import dorrenix.DorrenixAdapter;

public class UtilGecici {


    public static DorrenixAdapter dorrenixAdapter;
    public static  ListView lstGecici;
    public static ArrayList<FisNotlari> listNotlar=new ArrayList<>();
    public static int secilenSira=0;

    public static Context context;
    public static Activity activity;
}

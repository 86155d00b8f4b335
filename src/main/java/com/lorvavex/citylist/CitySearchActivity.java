/*
 * Searches the city list cached by the list screen and returns the tapped city to its caller. Each
 * edit to the input rebuilds the results by substring match on title and py. A tap stores the
 * title under the shared location_city key and finishes with the result code the list screen
 * checks.
 */
package com.lorvavex.citylist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvavex.citylist.adapter.NewCityAdapter;
import com.lorvavex.citylist.app.Datas;
import com.lorvavex.citylist.model.EWLCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索
 */
public class CitySearchActivity extends Activity {
    /**
     * Must equal CityListActivity.RESULT_CODE, since that screen accepts only this code.
     */
    public static final int RESULT_CODE = 0x2710;
    public static final String RESULT_CITY = "city";
    private List<EWLCity> citySource; // 城市源，用于搜索
    private List<EWLCity> cities;
    private ListView mLvCity;
    private EditText mEtxtWord;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        // Same preferences file as the list screen, so both read and write one stored city.
        sharedPreferences = getSharedPreferences(CityListActivity.RESULT_CITY, MODE_PRIVATE);
        intiView();
        // Reads the list cached by the list screen's loader; searching iterates it, so it has to
        // be stored before any text is typed.
        citySource = Datas.getCities();
    }

    private void intiView() {
        mEtxtWord = (EditText) findViewById(R.id.ext_word);
        mLvCity = (ListView) findViewById(R.id.lv_city);
        mEtxtWord.addTextChangedListener(searchTextWatcher);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view here, so position indexes cities directly; cities is the latest
                // search result, the list the adapter shows.
                EWLCity city = cities.get(position);
                String cityName = city.getTitle();
                if (!TextUtils.isEmpty(cityName)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("location_city", cityName);
                    editor.commit();
                    returnSelecte(city);
                }

            }
        });
    }

    private void returnSelecte(EWLCity city) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CITY, city);
        setResult(RESULT_CODE, intent);
        finish();
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String word = s.toString();
            // Clearing the input skips the rebuild, so the previous results stay on screen.
            if (!word.equals("")) {
                cities = searchCity(word);
                NewCityAdapter adapter = new NewCityAdapter(CitySearchActivity.this, cities);
                adapter.setIndexer(adapter); // 搜索结果不分组，不显示字母头
                mLvCity.setAdapter(adapter);
            }
        }

        @Override
        public void afterTextChanged(Editable ea) {
        }
    };

    /**
     * Case-sensitive substring match on both title and py; for example, "bei" keeps every city
     * whose py contains "bei". An empty word yields null, though the watcher never passes one.
     */
    private List<EWLCity> searchCity(String word) {
        List<EWLCity> cities;
        if (TextUtils.isEmpty(word)) {
            cities = null;
        } else {
            cities = new ArrayList<EWLCity>();
            for (EWLCity c : citySource) {
                if (c.getTitle().contains(word) || c.getPy().contains(word)) {
                    cities.add(c);
                }
            }
        }
        return cities;
    }
}

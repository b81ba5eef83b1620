/*
 * Lets the user pick a city from two lists: provinces read from the province.json asset, and the
 * cities of the province last tapped. Tapping a province calls showCities, which marks that
 * province selected and refills the cityNames list that the city adapter draws. Tapping a city
 * finishes with RESULT_OK and puts the city name under "city". The first province is shown on
 * opening if any provinces were loaded.
 */
package com.app.bgm.ui.fb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.JsonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

/**
 * 选择城市：左边省份（assets/province.json），右边所选省份的城市；点城市以 RESULT_OK 带回 "city"（城市名）。
 */
public class CityScreenActivity extends BaseMvpActivity {

    /**
     * Both name lists are final and handed to the adapters, so they are changed in place and never
     * replaced.
     */
    private final List<String> provinceNames = new ArrayList<>();
    private final List<String> cityNames = new ArrayList<>();
    /**
     * The parsed provinces; index i matches row i of provinceNames and the position passed to
     * showCities.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private NameAdapter provinceAdapter;
    private NameAdapter cityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_screen;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.setLeftTitle(this, "选择城市");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any exception while reading or parsing leaves an empty province list, so the screen
        // opens with both lists empty.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("province.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (Exception e) {
            provinces = new ArrayList<>();
        }
        for (JsonBean province : provinces) {
            provinceNames.add(province.getName());
        }
        RecyclerView rv_province = findViewById(R.id.rv_province);
        RecyclerView rv_city = findViewById(R.id.rv_city);
        rv_province.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        provinceAdapter = new NameAdapter(this, provinceNames);
        cityAdapter = new NameAdapter(this, cityNames);
        rv_province.setAdapter(provinceAdapter);
        rv_city.setAdapter(cityAdapter);
        provinceAdapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                showCities(position);
            }
        });
        cityAdapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                // cityNames holds only the cities of the province shown, so the position maps
                // straight to the picked name.
                setResult(RESULT_OK, new Intent().putExtra("city", cityNames.get(position)));
                finish();
            }
        });
        // Skipped when no provinces loaded, since showCities(0) would index an empty list.
        if (!provinces.isEmpty()) {
            showCities(0);
        }
    }

    private void showCities(int position) {
        // Redraws the whole province list so that both the old and the new selected row change
        // look.
        provinceAdapter.selected = position;
        provinceAdapter.notifyDataSetChanged();
        // Cleared before refilling so no city of the previous province remains; for example, a
        // province with 3 cities that replaces one with 10 leaves exactly 3 rows.
        cityNames.clear();
        for (JsonBean.CityBean city : provinces.get(position).getCityList()) {
            cityNames.add(city.getName());
        }
        cityAdapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onError(String code, String msg) {
    }

    /**
     * One name a row; the selected row (the shown province) is drawn white on the grey list.
     */
    private static class NameAdapter extends BaseRVAdapter<String> {

        /**
         * Index of the row drawn as selected; -1 means no row is selected.
         */
        int selected = -1;

        NameAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_city_screen;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            TextView tv_name = holder.getTextView(R.id.tv_name);
            tv_name.setText(mList.get(position));
            // Set on every bind, so a recycled row drops the selection it showed before.
            tv_name.setSelected(position == selected);
        }
    }
}

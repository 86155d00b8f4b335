/*
 * Shows a grid of four tool entries, each of which opens its own screen when tapped. initList
 * builds GridInfo entries that each carry the click listener to run. onCreate hands that same list
 * to HomeGridAdapter. onItemClick then looks up the tapped entry by position in the list and runs
 * its listener, so the list order is the on-screen order.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.pelneno.R;
import com.pelneno.adapter.HomeGridAdapter;
import com.pelneno.app.Application;
import com.pelneno.model.GridInfo;
import com.pelneno.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private List<GridInfo> list;
    private HomeGridAdapter myAdapter;
    private GridView gridView;

    private Button mBtnZhuCe;
    private Button mBtnDengLu;

    private GridInfo orderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup assumes the layout returned by setLayout contains gv_1.
        gridView = (GridView) findViewById(R.id.gv_1);
        // 顶部菜单
        initMenu();
        setView(gridView);
        // The list must be built before setList, because the adapter and onItemClick both read
        // this same list field.
        initList();
        myAdapter = new HomeGridAdapter(this);
        myAdapter.setList(list);
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Entries are added in display order, so each grid position equals a list index. Each listener
     * starts its activity with a plain Intent and no extras.
     */
    private void initList() {

        list = new ArrayList<GridInfo>();

        GridInfo gridInfo = new GridInfo(601L, "违章查询", R.drawable.ic_tool_wzhchx_noword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToolsActivity.this, CheckWeiZhangActivity.class);
                startActivity(intent);
            }
        });

        list.add(gridInfo);

        gridInfo = new GridInfo(60L, "里程查询", R.drawable.ic_tool_lchchx_noword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToolsActivity.this, RangeQueryActivity.class);
                startActivity(intent);
            }
        });

        list.add(gridInfo);

        gridInfo = new GridInfo(601L, "货运市场", R.drawable.ic_tool_hyshch_noword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToolsActivity.this, CargoMarketActivity.class);
                startActivity(intent);
            }
        });

        list.add(gridInfo);

        gridInfo = new GridInfo(601L, "加油站", R.drawable.ic_tool_jyzh_now_noword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToolsActivity.this, GasStationActivity.class);
                startActivity(intent);
            }
        });

        list.add(gridInfo);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int setLayout() {
        // This layout id is what lets findViewById in onCreate find the grid.
        return R.layout.activity_tools;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the list index, and the tapped cell view is passed
        // on to that entry's own listener.
        list.get(position).getOnClickListener().onClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. The result of the call is not kept.
        Application.isLogin();
    }
}

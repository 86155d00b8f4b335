/*
 * Shows the lines already chosen for one of three booking kinds, picked by the "type" extra (4, 5
 * or 3), and passes them on to batch booking. onCreate reads the type and binds the views. It then
 * fills the list from the matching map held in Application, in that map's iteration order. The
 * next button rebuilds selectedIds from the keys of that map at click time, so rows removed since
 * loading are left out. A logged-in user with two or more lines goes to SpecialLineAddActivity,
 * and a logged-out user goes to the login page. The back button asks for confirmation before
 * finishing with RESULT_OK.
 */
package com.pelneno.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eldavik.xlistview.XListView;
import com.pelneno.R;
import com.pelneno.adapter.LingDanSpecialLineAdapter;
import com.pelneno.adapter.TeHuiSpecialLineAdapter;
import com.pelneno.adapter.ZhengCheSpecialLineAdapter;
import com.pelneno.app.Application;
import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.model.ZhengCheSpecialLine;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 中间页的列表页面
 */
public class PiLiangActivity extends EBetterActivity implements View.OnClickListener{
	private Button btnBack;
	private Button btnNext;
	private int type;
	private XListView xListView;
	private LingDanSpecialLineAdapter lingDanSpecialLineAdapter;
	private TeHuiSpecialLineAdapter teHuiSpecialLineAdapter;
	private ZhengCheSpecialLineAdapter zhengCheSpecialLineAdapter;
	/**
	 * Selected line ids joined by commas, rebuilt on the next button from the lines still selected.
	 */
	private StringBuilder selectedIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extra the type is -1, so none of the three branches below loads a list and the
		// list view keeps no adapter.
		type=getIntent().getIntExtra("type", -1);
		// init must run before any load method, because those append to selectedIds and set the
		// adapter on xListView, both of which init creates.
		init();
		if(type==4){// 4==特惠
			loadTeHui();
		}else if(type==5){
			loadLingDan();
		}else if(type==3){
			loadZhenChe();
		}
	}
	private void init(){
		selectedIds=new StringBuilder();
		btnBack=findButtonById(R.id.btn_back);
		btnNext=findButtonById(R.id.btn_next);
		xListView=(XListView) findListViewById(R.id.lv_pi_liang);
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
		/**
		 * 特惠获取已选的专线
		 */
	 private void loadTeHui(){
		 for(Integer key: Application.getTehuihasmap().keySet()){ 
		 	// Each id is followed by a comma, so lines with ids 7 and 12 give "7,12," with a
		 	// trailing comma. The order follows HashMap iteration, not the order the lines were
		 	// chosen.
		 	selectedIds.append(Application.getTehuihasmap().get(key).getId()+",");
		 }
		 // The list comes from the same map, so its rows follow the same iteration order as the
		 // ids in selectedIds.
		 teHuiSpecialLineAdapter=new TeHuiSpecialLineAdapter(PiLiangActivity.this, getTeHui(Application.getTehuihasmap()), type, 2);
		 xListView.setAdapter(teHuiSpecialLineAdapter);
	 }
	 /**
		 * 领单获取已选的专线
		 */
	 private void loadLingDan(){
		 for(Integer key: Application.getLindanhasmap().keySet()){ 
		 	selectedIds.append(Application.getLindanhasmap().get(key).getId()+",");
		 }
		 lingDanSpecialLineAdapter=new LingDanSpecialLineAdapter(PiLiangActivity.this, getLinDan(Application.getLindanhasmap()), type, 2);
		 xListView.setAdapter(lingDanSpecialLineAdapter);
	 }
	 /**
		* 整车获取已选的专线
		*/
	 private void loadZhenChe(){
		 for(Integer key: Application.getZhengchehasmap().keySet()){ 
		 	selectedIds.append(Application.getZhengchehasmap().get(key).getId()+",");
		 }
		 zhengCheSpecialLineAdapter=new ZhengCheSpecialLineAdapter(PiLiangActivity.this, getZhengChe(Application.getZhengchehasmap()), type, 2);
		 xListView.setAdapter(zhengCheSpecialLineAdapter);
	 }
	@Override
	public int setLayout() {
		return R.layout.activity_que_ren_zhuan_xian;
	}

	

	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back){
			cratePublishDlg().show();
			
		}else if(v.getId()==R.id.btn_next){
			// 删除过的专线不再预订
			selectedIds.setLength(0);
			// The map is picked at click time: type 4 uses the 特惠 map, 5 the 领单 map, and any other
			// value the 整车 map. Keys rather than getId() values are appended here, so keys 3 and 8
			// give "3,8,".
			for(Integer key: (type==4 ? Application.getTehuihasmap() : type==5 ? Application.getLindanhasmap() : Application.getZhengchehasmap()).keySet()){
				selectedIds.append(key+",");
			}
			// The two-line minimum is checked only for logged-in users. A logged-out user is sent
			// to the login page with the ids whatever their count.
			if(Application.isLogin()){
				if(type==4){
					// A batch booking needs at least two selected lines. The check uses the live
					// map size, not the contents of selectedIds.
					if(Application.getTehuihasmap().size()<2){
						Toast.makeText(PiLiangActivity.this, "批量预订至少2条以上", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent(PiLiangActivity.this,SpecialLineAddActivity.class);
						intent.putExtra("id", selectedIds.toString());
						startActivity(intent);
					}
				}else if(type==5){
					if(Application.getLindanhasmap().size()<2){
						Toast.makeText(PiLiangActivity.this, "批量预订至少2条以上", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent(PiLiangActivity.this,SpecialLineAddActivity.class);
						intent.putExtra("id", selectedIds.toString());
						startActivity(intent);
					}
				}else if(type==3){
					if(Application.getZhengchehasmap().size()<2){
						Toast.makeText(PiLiangActivity.this, "批量预订至少2条以上", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent(PiLiangActivity.this,SpecialLineAddActivity.class);
						intent.putExtra("id", selectedIds.toString());
						startActivity(intent);
					}
				}
			}else{
				Intent intent=new Intent(PiLiangActivity.this,FastoRLoginYuDingActivity.class);//未登陆，去登陆页
				intent.putExtra("id", selectedIds.toString());
				startActivity(intent);
			}
		}
	}
	
	
	private List<LingDanSpecialLine> getLinDan(HashMap<Integer, LingDanSpecialLine> map){
		List<LingDanSpecialLine>lingDanSpecialLines=new ArrayList<LingDanSpecialLine>();
		// Copies the map values into a new list in the map's iteration order, which matches the
		// order used for selectedIds. An empty map gives an empty list and an empty screen.
		for (Map.Entry<Integer, LingDanSpecialLine> entry : map.entrySet()) { 
			LingDanSpecialLine s = entry.getValue(); 
			lingDanSpecialLines.add(s);
		}
		return lingDanSpecialLines;	
	}
	private List<TeHuiSpecialLine> getTeHui(HashMap<Integer, TeHuiSpecialLine> map){
		List<TeHuiSpecialLine>teHuiSpecialLines=new ArrayList<TeHuiSpecialLine>();
		for (Map.Entry<Integer, TeHuiSpecialLine> entry : map.entrySet()) { 
			TeHuiSpecialLine s = entry.getValue(); 
			teHuiSpecialLines.add(s);
		}
		return teHuiSpecialLines;	
	}
	private List<ZhengCheSpecialLine> getZhengChe(HashMap<Integer, ZhengCheSpecialLine> map){
		List<ZhengCheSpecialLine>zhengCheSpecialLines=new ArrayList<ZhengCheSpecialLine>();
		for (Map.Entry<Integer, ZhengCheSpecialLine> entry : map.entrySet()) { 
			ZhengCheSpecialLine s = entry.getValue(); 
			zhengCheSpecialLines.add(s);
		}
		return zhengCheSpecialLines;	
	}
	
	 protected CustomDialog cratePublishDlg() {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.setTitle("退出预订？");
			builder.setMessage("您即将退出预订流程！");
			// Confirming returns RESULT_OK with an empty intent to the caller and closes this
			// screen, while cancelling only dismisses the dialog.
			builder.setPositiveButton(R.string.publish_module_ld_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
				}
			});
			return builder.create();
	 }
	 
	 
	 public static void dd(){
		 Intent intent=new Intent();
	 }
}

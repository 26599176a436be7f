package com.quavenix.tcbus;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class AboutActivity extends ActionBarActivity {
	TextView tcbus_desc;
	TextView tcbus_allright;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getSupportActionBar().setTitle("关于太仓公交");
		// Views are looked up only after setContentView, since before that findViewById has no
		// layout to search.
		tcbus_desc=(TextView)findViewById(R.id.tcbus_desc);
		tcbus_desc.setText("太仓公交是busapp团队为太仓市民推出的移动公交服务软件,"+ 
				"该软件终身免费:)\n\n"+ 
				"欢迎提出错误及改进意见: E-mail：support@busapp.example\n\n"+
				"实时公交信息以车站为准");
		tcbus_allright=(TextView)findViewById(R.id.tcbus_allright);
		tcbus_allright.setText("@2014 busapp.example, all rights reserved \n"+
		"示例信息技术有限公司 2014");
	}
}

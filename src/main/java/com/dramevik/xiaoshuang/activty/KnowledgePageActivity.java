/*
 * Shows a fixed knowledge page by converting the HTML in the knowledge string resource to styled
 * text in tv_content; backHome closes the screen.
 */
package com.dramevik.xiaoshuang.activty;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;

public class KnowledgePageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_knowladge);
		String html = getResources().getString(R.string.knowledge);
		// fromHtml turns the markup into spans, so tags render as formatting instead of appearing
		// as literal text.
		Spanned spanned = Html.fromHtml(html);
		TextView textView = findViewById(R.id.tv_content);
		textView.setText(spanned);
	}
	public void backHome(View view) {
		finish();
	}
}

/*
 * Backs the search result list; getView fills recycled row_article rows.
 */
package com.zendesk.sdk.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.SearchArticle;

import java.util.List;

/**
 * Shows a row with the title of each article found.
 */
public class SearchArticleListAdapter extends ArrayAdapter<SearchArticle> {

    public SearchArticleListAdapter(Context context, List<SearchArticle> articles) {
        super(context, R.layout.row_article, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An ArrayAdapter built with only a layout id needs that layout to be a single TextView,
        // which this cast relies on; the text it sets from toString is then replaced by the
        // article name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getArticle().getName());
        return view;
    }
}

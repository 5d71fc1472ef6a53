/*
 * Shows the first three AllStyleInfo listings, at most, using the same row layout and binding as
 * AllHomeStyleAdpter. Each bind fills a cached ViewHolder with the image, group-buy badge, title,
 * on-sale count and price. It also rebuilds the two tag strips through addTagsUpToThree and
 * addPreferentialTags. Every view is set or cleared on each bind, so recycled rows keep no stale
 * data.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.AllStyleInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.List;

public class DetailAdpter extends BaseAdapter {

    Context context;  //上下文
    private List<AllStyleInfo> list;//实体集合
    private LayoutInflater inflater;


    /**
     * The list is kept by reference and must not be null, since getCount reads its size.
     */
    public DetailAdpter(Context context, List<AllStyleInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        // Caps the row count at three: a list of 5 reports 3, and a list of 2 reports 2. The list
        // view asks only for positions below this count, so later items are never bound.
        return list.size()<=3?list.size():3;
    }


    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AllStyleInfo childInfo = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_detail_list, null);
            holder.tv_mc = (TextView) convertView.findViewById(R.id.tv_mc);
            holder.tv_zs = (TextView) convertView.findViewById(R.id.tv_zs);
            holder.tv_zj = (TextView) convertView.findViewById(R.id.tv_zj);
            holder.iv_bg= (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.iv_g= (ImageView) convertView.findViewById(R.id.iv_g);
            holder.ll_tag= (LinearLayout) convertView.findViewById(R.id.ll_tag);
            holder.ll_pre_tag= (LinearLayout) convertView.findViewById(R.id.ll_pre_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

//Groupbuy  1 团购，0不是团购
        if(childInfo.getPicUrls()!=null&&!"".equals(childInfo.getPicUrls())){
            holder.iv_bg.setTag(childInfo.getPicUrls());
            ImageLoader.getInstance().displayImage(
                    "http://images.example/"+childInfo.getPicUrls(),
                    holder.iv_bg,
                    CommonTool.getOptions(R.drawable.bbb), null);
        }else {
            holder.iv_bg.setImageResource(R.drawable.bbb);
        }
        // getIsGroupbuy must not be null, because equals is called on it.
        if(childInfo.getIsGroupbuy().equals("1")){
            holder.iv_g.setVisibility(View.VISIBLE);
        }else{
            holder.iv_g.setVisibility(View.GONE);
        }
        holder.tv_mc.setText(childInfo.getTitle());
        // The count sits between a literal prefix and suffix, so 8 becomes 在售8套.
        holder.tv_zs.setText("在售" + childInfo.getHouseNum() + "套");
        // getTotalPrice must not be null. An empty price shows 暂定, and otherwise 万 is appended, so
        // "120" shows as 120万.
        if (childInfo.getTotalPrice().equals("")){
            holder.tv_zj.setText("暂定");
        }else {
            holder.tv_zj.setText(childInfo.getTotalPrice() + "万");
        }

        // An empty text clears ll_tag or ll_pre_tag, so a recycled row does not keep the previous
        // row's tags.
        if (!childInfo.getTag().equals("")){
            String[]   tags= CommonTool.getTags(childInfo.getTag());
            addTagsUpToThree(tags, holder.ll_tag);
        }else {
            holder.ll_tag.removeAllViews();
        }
        // getPreferentialTag must not be null for the same reason.
        String preTags = childInfo.getPreferentialTag();
        if (!preTags.equals("")){
            String[]   pretags= CommonTool.getTags(preTags);
            addPreferentialTags(pretags, holder.ll_pre_tag);
        }else {
            holder.ll_pre_tag.removeAllViews();
        }
        return convertView;
    }

    /**
     * Clears ll and then walks every tag. Positions 0 to 2 show their text, and position 3 shows
     * "...". Positions 4 and beyond are built but skipped by the i < 4 check. Four tags p, q, r, s
     * show p, q, r, "...".
     */
    public void addTagsUpToThree(String[] tags, LinearLayout ll) {
        ll.removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            TextView tv = new TextView(context);
            if (i != 3) {
                tv.setText(tags[i]);
            } else {
                tv.setText("...");
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            tv.setLayoutParams(params);
            tv.setTextColor(context.getResources().getColor(R.color.light_gray));
            tv.setGravity(Gravity.CENTER);

            if (i < 4)
                ll.addView(tv);
        }
    }

    /**
     * Clears ll and then keeps only two labels: the first tag, then "..." when a second tag
     * exists. Two tags m, n show m, "...", and later tags are built but never added.
     */
    public void addPreferentialTags(String[] tags, LinearLayout ll) {
        ll.removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            TextView tv = new TextView(context);
            if (i != 1) {
                tv.setText(tags[i]);
            } else {
                tv.setText("...");
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, leaving 10 pixels after each label.
            params.setMargins(0, 0, 10, 0);
            tv.setLayoutParams(params);
            tv.setTextColor(context.getResources().getColor(R.color.login_bac));
            tv.setGravity(Gravity.CENTER);

            if (i < 2)
                ll.addView(tv);
        }
    }

    /**
     * Cached row views stored in the row's tag to avoid repeated lookups on recycled rows.
     */
    public class ViewHolder {
        private TextView tv_mc, tv_zs, tv_zj;
        private ImageView iv_bg,iv_g;
        private LinearLayout ll_tag,ll_pre_tag;
    }
}

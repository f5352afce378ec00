/*
 * Renders one calendar-grid cell per DateOGrid: the day title, a background chosen from the day's
 * total water and its today/selected state, up to three marker icons, TiWen text in ℃, TiZhong
 * text in kg, and a cycle-state label. Each getView reads LitePal records and WaterDao for that
 * cell's yyyy-MM-dd date, so a single bind costs several database queries. The constructor fixes
 * firstTime, num and re from the first MenstruationTime or the saved YueJingSetting. setSeclection
 * changes which position is drawn as selected, which shows on the next bind. The markers map is
 * scratch state shared by all binds, cleared and refilled on each.
 */
package com.dramevik.xiaoshuang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.bean.DateOGrid;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.db.WaterDao;
import com.dramevik.xiaoshuang.tool.LiuLiang;
import com.dramevik.xiaoshuang.tool.TengTong;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.TiZhong;
import com.dramevik.xiaoshuang.tool.XinQing;
import com.dramevik.xiaoshuang.tool.YanSe;
import com.dramevik.xiaoshuang.tool.YueJingSetting;
import com.dramevik.xiaoshuang.tool.Zhengzhuang;
import com.dramevik.xiaoshuang.view.MyLinearLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

/**
 * Home页的Gridview 的适配器
 */
public class HomeGridAdapter extends BaseAdapter
{
    private static final String TAG = "HomeGridAdapter";//TAG
    private Context context;
    private List<DateOGrid> listData;//数据集合
    private WaterDao waterDao;
    /**
     * Lists of yyyy-MM-dd date strings; a cell whose date is in either gets a heart code, and
     * greent wins when a date is in both.
     */
    private List<String> greent, redt;
    /**
     * A LinkedHashMap, so iteration follows insertion order, and that order decides which icon
     * slot each marker fills.
     */
    private Map<String, String> markers;//标记


    /**
     * Reference date for the cutoff near the end of getView; it must parse as a LocalDate.
     */
    private String firstTime;
    /**
     * num and re default to 7 and 28 when no setting is saved; getView uses re − num as the cutoff
     * in days.
     */
    private int num;
    private int re;

    public HomeGridAdapter(Context context, List<DateOGrid> data, List<String> greent, List<String> redt,
                           List<MenstruationTime> menstruationTime)
    {
        YueJingSetting findSetting = DataSupport.findFirst(YueJingSetting.class);

        this.waterDao = WaterDao.getInstance(context);

        this.context = context;
        this.listData = data;
        this.greent = greent;
        this.redt = redt;
        // Tests data, the grid list, not menstruationTime: with a non-empty grid, menstruationTime
        // must hold at least one entry or get(0) throws.
        if (data.size() > 0)
        {
            this.firstTime = menstruationTime.get(0).getStartTime();
        } else
        {
            // With an empty grid, the saved setting's start time is used instead.
            if (findSetting == null)
                this.firstTime = "";
            else
                this.firstTime = findSetting.getStartTime();
        }
        if (findSetting == null)
        {
            this.num = 7;
            this.re = 28;
        } else
        {
            // num and re are kept as strings in the setting and parsed here; a non-numeric value
            // throws NumberFormatException.
            this.num = Integer.parseInt(findSetting.getNum());
            this.re = Integer.parseInt(findSetting.getRe());
        }


        // Insertion order is kept so the slot loop in getView sees markers in the order they are
        // put.
        markers = new LinkedHashMap<>();
    }

    @Override
    public int getCount()
    {
        return listData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ViewTag tag;

        // New cell: inflate without a parent and cache every child view in a ViewTag on the view.
        if (convertView == null)
        {
            v = LayoutInflater.from(context).inflate(R.layout.item_center, null);
            tag = new ViewTag();
            //状态一(特殊)
            tag.iv_center_zhengzhuang1 = v.findViewById(R.id.iv_center_zhengzhuang1);
            //日期
            tag.tvTitle = v.findViewById(R.id.item_center_title);
            //飘摇的背景
            tag.layoutBG = v.findViewById(R.id.item_grid_layout);
            //固态的背景
            tag.layoutBG1 = v.findViewById(R.id.item_grid_layout1);


            tag.heart = v.findViewById(R.id.iv_item_heart);


            //体温
            tag.tv_item_tiwen = v.findViewById(R.id.tv_item_tiwen);

            tag.tv_item_tiwen2 = v.findViewById(R.id.tv_item_tiwen2);

            //例假 安全期 易孕期等 下面的文字
            tag.state = v.findViewById(R.id.iv_center_state);

            //心情
            tag.iv_item_xinqing = v.findViewById(R.id.iv_item_xinqing);

            v.setTag(tag);
        } else
        {
            // Recycled cell: every visual property below must be set again, because the view still
            // shows its previous date.
            tag = (ViewTag) convertView.getTag();
        }

        //设置填充数据
        final DateOGrid dateItem = listData.get(position);
        // All per-day lookups key on the date formatted yyyy-MM-dd; Zhengzhuang matches the
        // datestring column, the other record types the time column.
        List<Zhengzhuang> zhengzhuangList = DataSupport.where("datestring = ?", dateItem.getLocalDate().toString("yyyy-MM-dd"))
                .find(Zhengzhuang.class);


        List<WaterML> waterMLList = waterDao.getAllWaterInfoList(dateItem.getLocalDate().toString("yyyy-MM-dd"));
        // Sums every WaterML amount for the day; entries of 300 and 250 give 550, which falls in
        // the 400 band below.
        int ml = 0;
        for (WaterML waterML : waterMLList)
        {
            ml += waterML.getMl();
        }



        // Cleared first so a recycled row keeps no water drawable when this day has none, and
        // shown again after a blank cell hid it.
        tag.layoutBG.setBackgroundDrawable(null);
        tag.layoutBG1.setVisibility(View.VISIBLE);

        // Bands are tested high to low so each total picks one: 1200 and up is water_100, 800–1199
        // water_75, 400–799 water_50, 1–399 water_25; 0 keeps the cleared background.
        if (ml >= 1200)
        {
            tag.layoutBG.setBackgroundResource(R.drawable.water_100);
        } else if (ml >= 800)
        {
            tag.layoutBG.setBackgroundResource(R.drawable.water_75);
        } else if (ml >= 400)
        {
            tag.layoutBG.setBackgroundResource(R.drawable.water_50);
        } else if (ml > 0)
        {
            tag.layoutBG.setBackgroundResource(R.drawable.water_25);
        }


        // Today replaces the plain water drawable with its _list variant, or shape_corner3 when
        // nothing was drunk, and whitens the state text.
        if (dateItem.isToday())
        {

            if (ml == 0)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.shape_corner3);
            } else if (ml >= 1200)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_100_list);
            } else if (ml >= 800)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_75_list);
            } else if (ml >= 400)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_50_list);
            } else if (ml > 0)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_25_list);
            }
            tag.state.setTextColor(Color.parseColor("#ffffff"));
        }


        // Tested after today, so on a selected today cell the _list_n drawable or yuankuang wins;
        // unselected cells get black titles.
        if (clickTemp == position)
        {
            if (ml == 0)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.yuankuang);
            } else if (ml >= 1200)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_100_list_n);
            } else if (ml >= 800)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_75_list_n);
            } else if (ml >= 400)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_50_list_n);
            } else if (ml > 0)
            {
                tag.layoutBG.setBackgroundResource(R.drawable.water_25_list_n);
            }
            tag.tvTitle.setTextColor(Color.parseColor("#ffffff"));
            tag.state.setTextColor(Color.parseColor("#ffffff"));
        } else
        {
            tag.tvTitle.setTextColor(Color.parseColor("#000000"));
        }

        // Placed after the selection branch so today's title stays white even when another cell is
        // selected.
        if (dateItem.isToday())
        {
            tag.tvTitle.setTextColor(Color.parseColor("#ffffff"));
        }

        tag.tvTitle.setText(dateItem.getTitle());
        // Cleared so markers from the previously bound cell do not carry over into this one.
        markers.clear();

        if (position == 5)
            Log.e("mmmm", "--->" + position + "  -  " + (dateItem.getState() == 0));
        // Only state-0 cells look up TengTong, LiuLiang and YanSe, so those markers never appear
        // on other days; each is added only when a record exists, as its index in text.
        if (dateItem.getState() == 0)
        {
            TengTong tengTong = DataSupport.where("time = ?", dateItem.getLocalDate().toString("yyyy-MM-dd")).findFirst(TengTong.class);
            String tengTongIndex = null;
            if (tengTong == null)
            {
            } else
            {
                tengTongIndex = tengTong.getIndex() + "";
            }
            if (tengTongIndex != null)
            {
                markers.put("tengtong", tengTongIndex);
            }
            LiuLiang liuLiang = DataSupport.where("time = ?", dateItem.getLocalDate().toString("yyyy-MM-dd")).findFirst(LiuLiang.class);
            String liuLiangIndex = null;
            if (liuLiang == null)
            {
            } else
            {
                liuLiangIndex = liuLiang.getIndex() + "";
            }
            if (liuLiangIndex != null)
            {
                markers.put("liuliang", liuLiangIndex);
            }
            YanSe yanse = DataSupport.where("time = ?", dateItem.getLocalDate().toString("yyyy-MM-dd")).findFirst(YanSe.class);
            String yanseIndex = null;
            if (yanse == null)
            {
            } else
            {
                yanseIndex = yanse.getIndex() + "";
            }
            if (yanseIndex != null)
            {
                markers.put("yanse", yanseIndex);
            }
        }


        // XinQing is looked up for every cell, whatever its state.
        XinQing xinQing = DataSupport.where("time = ?", dateItem.getLocalDate().toString("yyyy-MM-dd")).findFirst(XinQing.class);
        String xinQingIndex = null;
        if (xinQing == null)
        {
        } else
        {
            xinQingIndex = xinQing.getIndex() + "";
        }
        if (xinQingIndex != null)
        {
            markers.put("xinqing", xinQingIndex);
        }
        String iszhengzhuang;
        // jilv is always put: "1" only for a titled cell whose first Zhengzhuang record has
        // non-empty content, otherwise "-1"; -1 entries are skipped by the loop below.
        if (!dateItem.getTitle().equals(""))
        {
            if (zhengzhuangList.size() != 0)
            {
                if (zhengzhuangList.get(0).getContent() != null && !zhengzhuangList.get(0).getContent().equals(""))
                    iszhengzhuang = "1";
                else iszhengzhuang = "-1";
            } else
            {
                iszhengzhuang = "-1";
            }
        } else
        {
            iszhengzhuang = "-1";
        }
        markers.put("jilv", iszhengzhuang);


        String hertCode;
        // A date in both lists gets code 1 from greent; the heart is hidden again below whatever
        // the branch taken here.
        if (greent.contains(dateItem.getLocalDate().toString("yyyy-MM-dd"))
                || redt.contains(dateItem.getLocalDate().toString("yyyy-MM-dd")))
        {
            hertCode = greent.contains(dateItem.getLocalDate().toString("yyyy-MM-dd")) ? "1" : "2";
        } else
        {
            tag.heart.setVisibility(View.GONE);
            hertCode = "-1";
        }
        markers.put("taotao", hertCode);

        // All three icon slots are hidden before filling so a recycled cell shows only this date's
        // markers.
        tag.iv_item_xinqing.setVisibility(View.GONE);
        tag.iv_center_zhengzhuang1.setVisibility(View.GONE);
        tag.heart.setVisibility(View.GONE);

        // slot counts markers shown. The first three entries not equal to -1, in the order tengtong,
        // liuliang, yanse, xinqing, jilv, taotao, fill the xinqing, zhengzhuang1 and heart slots;
        // the rest are dropped. On a period day with pain, flow and colour recorded, mood and
        // heart never show.
        int slot = 0;
        for (Map.Entry<String, String> kv : markers.entrySet())
        {
            String key = kv.getKey();
            // Every value put above is an int in text, so parseInt succeeds.
            int value = Integer.parseInt(kv.getValue());

            int resuuID = 0;
            // A -1 entry is skipped before slot is advanced, so it takes no slot.
            if (value == -1) continue;

            if (key.equals("tengtong"))
            {
                resuuID = getTengtongBitmap(value);
            } else if (key.equals("liuliang"))
            {
                resuuID = getLiuliangBitmap(value);
            } else if (key.equals("yanse"))
            {
                resuuID = getYanseBitmap(value);
            } else if (key.equals("xinqing"))
            {
                resuuID = getXinqingBitmap(value);
            } else if (key.equals("jilv"))
            {
                resuuID = R.drawable.zhengzhuangtubiao;
            } else if (key.equals("taotao"))
            {
                resuuID = getTaotaoBitmap(value);
            }

            // An index that no helper matches yields 0; the slot is still made visible and still
            // counted.
            if (slot == 0)
            {
                tag.iv_item_xinqing.setVisibility(View.VISIBLE);
                tag.iv_item_xinqing.setImageResource(resuuID);
            }

            if (slot == 1)
            {
                tag.iv_center_zhengzhuang1.setVisibility(View.VISIBLE);
                tag.iv_center_zhengzhuang1.setImageResource(resuuID);
            }

            if (slot == 2)
            {
                tag.heart.setVisibility(View.VISIBLE);
                tag.heart.setImageResource(resuuID);
            }
            slot += 1;
        }


        TiWen tiWen = DataSupport.where("time = ?", dateItem.getLocalDate().toString("yyyy-MM-dd")).findFirst(TiWen.class);
        TiZhong tiZhong = DataSupport.where("time = ?", dateItem.getLocalDate().toString("yyyy-MM-dd")).findFirst(TiZhong.class);
        // setTiWen colours the text before it is set; its value must parse as a double.
        if (tiWen != null)
        {
            setTiWen(tiWen.getValue(), tag.tv_item_tiwen);
            tag.tv_item_tiwen.setText(tiWen.getValue() + "℃");
        } else
        {
            tag.tv_item_tiwen.setText("");
        }


        if (tiZhong != null)
        {
            tag.tv_item_tiwen2.setText(tiZhong.getWeight() + "kg");
        } else
        {
            tag.tv_item_tiwen2.setText("");
        }


        // Dates more than re − num days before firstTime return with the state label hidden.
        // With the defaults that is 21, so a date 22 days before firstTime returns here. firstTime
        // must parse as a LocalDate.
        if (Days.daysBetween(dateItem.getLocalDate(), LocalDate.parse(firstTime)).getDays() > (re - num))
        {
            // Returning here skips the blank-cell handling and the final selected colour below, so
            // those steps apply only to cells inside the window.
            tag.state.setVisibility(View.INVISIBLE);
            return v;
        }
        tag.state.setVisibility(View.VISIBLE);
        // Reset on each bind because only case 3 sets bold and the view may be recycled from a
        // case-3 cell.
        tag.state.getPaint().setFakeBoldText(false);
        Log.e(TAG, "getView: " + position);
        // States 0 to 3 each get their own label and colour; any other value sets the state-2 text
        // but keeps the label invisible.
        switch (dateItem.getState())
        {
            case 0:
                tag.state.setText("月经期");
                tag.state.setTextColor(Color.parseColor("#ff0000"));
                break;
            case 1:
                tag.state.setText("易孕期");
                tag.state.setTextColor(Color.parseColor("#EC911B"));
                break;
            case 2:
                tag.state.setText("安全期");
                tag.state.setTextColor(Color.parseColor("#80C269"));
                break;
            case 3:
                tag.state.setText("排卵日");
                tag.state.setTextColor(Color.parseColor("#EC911B"));
                tag.state.getPaint().setFakeBoldText(true);
                break;
            default:
                tag.state.setText("安全期");
                tag.state.setTextColor(Color.parseColor("#80C269"));
                tag.state.setVisibility(View.INVISIBLE);
                break;
        }

        // An empty title marks a filler cell; hiding layoutBG1 here is undone at the top of the
        // next bind.
        if (dateItem.getTitle().equals(""))
        {
            tag.layoutBG1.setVisibility(View.INVISIBLE);
            // Blank cells carry today's date: drop the water fill read for it.
            tag.layoutBG.setBackgroundDrawable(null);
        }

        // The selected cell's label turns white, overriding the colour the switch chose.
        if (clickTemp == position)
        {
            tag.state.setTextColor(Color.parseColor("#ffffff"));
        }
        return v;
    }


    /**
     * Colours the text by value: below 36 blue, 36 to under 37.3 green, 37.3 to under 38 orange,
     * 38 and above red, so "37.5" is orange; non-numeric text throws NumberFormatException.
     */
    private void setTiWen(String textContent, TextView tv)
    {
        double d = Double.parseDouble(textContent);

        if (d < 36)
        {
            tv.setTextColor(context.getResources().getColor(R.color.tiwen_blue));
        } else if (d >= 36 && d < 37.3)
        {
            tv.setTextColor(context.getResources().getColor(R.color.tiwen_green));
        } else if (d >= 37.3 && d < 38)
        {
            tv.setTextColor(context.getResources().getColor(R.color.tiwen_orange));
        } else if (d >= 38)
        {
            tv.setTextColor(context.getResources().getColor(R.color.tiwen_red));
        }
    }

    //用来记录选中的位置
    private int clickTemp = -1;

    //标记当前日期变色
    public void setSeclection(int position)
    {
        // Stores the selected position for getView to compare against; -1, the initial value,
        // matches no cell, and the change shows only when cells are rebound.
        clickTemp = position;
    }

    /**
     * Child views of one cell, cached in the view's tag.
     */
    class ViewTag
    {
        TextView tvTitle;
        MyLinearLayout layoutBG;
        RelativeLayout layoutBG1;
        TextView state;
        ImageView heart;
        ImageView iv_center_zhengzhuang1;

        TextView tv_item_tiwen;
        ImageView iv_item_xinqing;

        TextView tv_item_tiwen2;
    }


    /**
     * Maps a LiuLiang index 1–3 to its icon; any other value returns 0, as do the other icon
     * helpers below.
     */
    public int getLiuliangBitmap(int value)
    {
        int resuuID = 0;

        switch (value)
        {
            case 1:
                resuuID = R.drawable.liuliang_1_c_xhdpi;
                break;
            case 2:
                resuuID = R.drawable.liuliang_2_c_xhdpi;
                break;
            case 3:
                resuuID = R.drawable.liuliang_3_c_xhdpi;
                break;
        }

        return resuuID;
    }


    /**
     * Maps the heart code set in getView: 1 for greent dates to green_hearts, 2 for redt dates to
     * red_hearts.
     */
    public int getTaotaoBitmap(int value)
    {
        int resuuID = 0;

        switch (value)
        {
            case 1:
                resuuID = R.drawable.green_hearts;
                break;
            case 2:
                resuuID = R.drawable.red_hearts;
                break;
        }

        return resuuID;
    }


    /**
     * Maps a TengTong index 1–3 to its icon.
     */
    public int getTengtongBitmap(int value)
    {
        int resuuID = 0;

        switch (value)
        {
            case 1:
                resuuID = R.drawable.tengtong_1_c_xhdpi;
                break;
            case 2:
                resuuID = R.drawable.tengtong_2_c_xhdpi;
                break;
            case 3:
                resuuID = R.drawable.tengtong_3_c_xhdpi;
                break;
        }

        return resuuID;
    }


    /**
     * Maps a XinQing index 1–4 to one of four face icons.
     */
    public int getXinqingBitmap(int value)
    {
        int resuuID = 0;

        switch (value)
        {
            case 1:
                resuuID = R.drawable.biaoqing_kx_c;
                break;
            case 2:
                resuuID = R.drawable.biaoqing_ng_c;
                break;
            case 3:
                resuuID = R.drawable.biaoqing_fn_c;
                break;
            case 4:
                resuuID = R.drawable.biaoqing_pd_c;
                break;
        }
        return resuuID;
    }


    /**
     * Maps a YanSe index 1–3 to its icon.
     */
    public int getYanseBitmap(int value)
    {
        int resuuID = 0;

        switch (value)
        {
            case 1:
                resuuID = R.drawable.yanse_1_c_xhdpi;
                break;
            case 2:
                resuuID = R.drawable.yanse_2_c_xhdpi;
                break;
            case 3:
                resuuID = R.drawable.yanse_3_c_xhdpi;
                break;
        }
        return resuuID;
    }
}

/*
 * Groups a list of doctors into alphabetical sections for an ExpandableListView, keyed by the
 * pinyin initial of the first character of each doctor's real name. The constructor first builds
 * the letter table (A to Z, then "其他"). It then splits the input into childList and records each
 * non-empty section's letter in groupList at the same index, so group position i always pairs
 * groupList.get(i) with childList.get(i). The getter overrides read only those two lists.
 * getChildView binds one doctor row: name, years, expertise, sex icon, a circle-cropped photo, and
 * top and bottom divider lines.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.result.MyDoctorResult;
import com.brarilio.patient.util.Chinese2Pin;
import com.brarilio.patient.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    Context context;
    LayoutInflater inflater;

    //定义所有的字母表
    List<String> allLetterList = new ArrayList<>();

    /**
     * Letters of the sections that actually contain doctors, in table order; index i matches index
     * i of childList.
     */
    List<String> groupList = new ArrayList<>();//组数据
    List<MyDoctorResult.MyDoctor> list = new ArrayList<>();
    /**
     * One list of doctors per entry in groupList; it is public, so callers can read the grouped
     * data directly.
     */
    public List<List<MyDoctorResult.MyDoctor>> childList = new ArrayList<>();//子数据

    Random random = new Random();


    public ExpandableListViewAdapter(Context context, List<MyDoctorResult.MyDoctor> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Must run before initChildList, which walks allLetterList to decide section order; with
        // an empty table no groups would be produced.
        initAllLetterList();//初始化26个字母+“其他”字符
        initChildList(list);//给子列表赋值
    }

    /**
     * 对联系人进行分类(A~Z)
     */
    private void initChildList(List<MyDoctorResult.MyDoctor> dataList) {
        // A null list leaves both the group and child lists empty, so getGroupCount returns 0.
        if (dataList != null) {
            childList.clear();
            // Scratch list reused for every letter pass; it collects one section, which is copied
            // out and cleared before the next letter.
            List<MyDoctorResult.MyDoctor> list = new ArrayList<>();
            //双重循环：第一重是26个字母/其他，第二重是集合中的所有数据
            //第一重循环（26个字母/其他），主要是为了先出现"A"组、再出现“B”组。。。
            for (int i = 0; i < allLetterList.size(); i++) {
                //第二重循环(把dataList集合所有项目取出做比较，重复出现的字母放在一起)
                for (int j = 0; j < dataList.size(); j++) {
                    // Each doctor lands in exactly one section: the letter equal to its pinyin
                    // initial, or "其他" if the name is empty or the initial is not in the table.
                    // For example, if getFirstLetter gives "z", toUpperCase makes it "Z" and the
                    // doctor is added during the "Z" pass.
                    String username = dataList.get(j).getReal_name();
                    if(!TextUtils.isEmpty(username)) {
                        //取姓名的第一个字
                        String fname = username.substring(0, 1);
                        //转换为拼音首字母并用toUpperCase()方法转为大写
                        String headerEN = Chinese2Pin.getFirstLetter(fname).toUpperCase();

                        // This branch matches the doctor to the current letter; continue skips the
                        // "其他" checks below.
                        if (allLetterList.get(i).equals(headerEN)) {
                            list.add(dataList.get(j));
                            continue;
                        } else if (allLetterList.get(i).equals("其他")) {//遍历到“其他”字符，则找到以字符开头的项目，并添加到其他集合中
                            // Only reached on the "其他" pass; a doctor whose initial is in the
                            // table was already placed during that letter's pass, so this check
                            // keeps it from being added twice.
                            if (!allLetterList.contains(headerEN)) {
                                list.add(dataList.get(j));
                                continue;
                            }
                        }
                    }else{
                        // Doctors with a null or empty real name cannot be given a letter and
                        // always fall into "其他".
                        if (allLetterList.get(i).equals("其他")) {//遍历到“其他”字符，则找到名字（姓名）为空的项目，并添加到其他集合中
                            list.add(dataList.get(j));
                            continue;
                        }
                    }
                }
                // A letter with no matching doctors produces no group, so only populated sections
                // appear.
                if (list.size() > 0) {
                    // The copy is required because list is cleared at the end of this block;
                    // storing list itself would leave every stored section empty.
                    List<MyDoctorResult.MyDoctor> list2 = new ArrayList<>();
                    for (int k = 0; k < list.size(); k++) {
                        list2.add(list.get(k));
                    }
                    childList.add(list2);
                    //从26个字母数据中取出【有数据】的字母添加到组列表里
                    groupList.add(allLetterList.get(i));
                    list.clear();
                }
            }
        }
    }


    private void initAllLetterList() {
        //先把26个字母加入集合中
        allLetterList.add("A");
        allLetterList.add("B");
        allLetterList.add("C");
        allLetterList.add("D");
        allLetterList.add("E");
        allLetterList.add("F");
        allLetterList.add("G");
        allLetterList.add("H");
        allLetterList.add("I");
        allLetterList.add("J");
        allLetterList.add("K");
        allLetterList.add("L");
        allLetterList.add("M");
        allLetterList.add("N");
        allLetterList.add("O");
        allLetterList.add("P");
        allLetterList.add("Q");
        allLetterList.add("R");
        allLetterList.add("S");
        allLetterList.add("T");
        allLetterList.add("U");
        allLetterList.add("V");
        allLetterList.add("W");
        allLetterList.add("X");
        allLetterList.add("Y");
        allLetterList.add("Z");
        //在最后添加一个“其他”字符
        allLetterList.add("其他");
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the section at the same index as the group; groupPosition must be below
        // getGroupCount.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; hasStableIds returns false, so these ids are not expected to
        // stay fixed when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Holder pattern: a new row is inflated once and its TextView is cached in the tag, and
        // recycled rows reuse that cached reference.
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_letter, null);
            viewHolder.GroupName = (TextView) convertView.findViewById(R.id.GroupName);
            convertView.setTag(viewHolder);//绑定Tag
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.GroupName.setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_my_doctor, null);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.workYears = (TextView) convertView.findViewById(R.id.workYears);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);

            viewHolder.topLine=(TextView) convertView.findViewById(R.id.topLine);
            viewHolder.bottomLine=(TextView) convertView.findViewById(R.id.bottomLine);
            convertView.setTag(viewHolder);//绑定Tag
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Each call rebinds every field, including clearing text and icon in the else branches,
        // because a recycled row may still show a previous doctor's values.
        String name = childList.get(groupPosition).get(childPosition).getReal_name();
        viewHolder.name.setText(name);

        String wYears = childList.get(groupPosition).get(childPosition).getWork_years();
        // Appends the year unit, so "5" shows as "5年"; an empty value clears the field instead of
        // showing a bare unit.
        if (!TextUtils.isEmpty(wYears))
            viewHolder.workYears.setText(wYears + "年");
        else
            viewHolder.workYears.setText("");

        //显示专家擅长信息
        viewHolder.intro.setText(childList.get(groupPosition).get(childPosition).getExpertise());

        //根据性别显示图标
        if (childList.get(groupPosition).get(childPosition).getSex().equals("男"))
            viewHolder.sex.setImageResource(R.drawable.ic_man);
        else if (childList.get(groupPosition).get(childPosition).getSex().equals("女"))
            viewHolder.sex.setImageResource(R.drawable.ic_women);
        else
            viewHolder.sex.setImageDrawable(null);

        String headUrl = childList.get(groupPosition).get(childPosition).getPhoto_img();
        // The photo path is joined to Constant.img_path and loaded into the head view, with a
        // default head placeholder and a circle crop.
        Glide.with(context).load(Constant.img_path + headUrl).placeholder(R.drawable.ic_brarilio_head).bitmapTransform(new CropCircleTransformation(viewHolder.head.getContext())).into(viewHolder.head);

        // Both lines are hidden first, then the position checks turn them on. The first child
        // shows only the top line, the last child only the bottom line, and middle children
        // neither. In a one-doctor group, position 0 is both first and last: the second check
        // hides the top line again, and the third check restores both lines.
        viewHolder.topLine.setVisibility(View.GONE);
        viewHolder.bottomLine.setVisibility(View.GONE);
        if(childPosition == 0){
            //组中第一项显示顶部线
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
        if(childPosition == childList.get(groupPosition).size() - 1){
            //组中最后一项显示底部线
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        if(childPosition == 0 && childPosition == childList.get(groupPosition).size() - 1){
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every doctor row can be selected, so child clicks reach the list's listeners.
        return true;
    }

    /**
     * Caches the section title view of a group row.
     */
    private class GroupViewHolder {
        TextView GroupName;
    }

    /**
     * Caches the views of a doctor row so getChildView avoids repeated findViewById calls.
     */
    private class ChildViewHolder {
        TextView topLine,intro,name,bottomLine;
        TextView workYears;
        ImageView head;
        ImageView sex;
    }
}

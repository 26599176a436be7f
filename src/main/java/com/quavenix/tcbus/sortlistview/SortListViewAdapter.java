/*
 * Turns lists of place names into SortModel rows, each tagged with an index letter and ordered by
 * PinyinComparator. sortListview pairs two parallel lists and sets the letter by hand for seven
 * fixed names. filterData builds rows from one list through filledData, keeps those that match a
 * search string and sorts them. The letter is the upper-cased first character of
 * CharacterParser.getSelling's output, or "#" when that character is not A to Z.
 */
package com.quavenix.tcbus.sortlistview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortListViewAdapter {
	/**
	 * dataa and datab are read at the same index, so datab needs at least as many entries as
	 * dataa; the letter always comes from datab.
	 */
	public List<SortModel> sortListview(ArrayList<String> dataa,
			ArrayList<String> datab) {

		PinyinComparator pinyinComparator = new PinyinComparator();
		List<SortModel> mSortList = new ArrayList<SortModel>();

		CharacterParser characterParser = CharacterParser.getInstance();

		for (int i = 0; i < dataa.size(); i++) {
			SortModel sortModel = new SortModel();

			sortModel.setNamea(dataa.get(i));
			sortModel.setNameb(datab.get(i));

			// 多音字地名，手动指定首字母
			if (datab.get(i).equals("溧阳")) {
				sortModel.setSortLetters("L");
				mSortList.add(sortModel);
			} else if (datab.get(i).equals("睢宁")) {
				sortModel.setSortLetters("S");
				mSortList.add(sortModel);
			} else if (datab.get(i).equals("沭阳")) {
				sortModel.setSortLetters("S");
				mSortList.add(sortModel);
			} else if (datab.get(i).equals("泸州")) {
				sortModel.setSortLetters("L");
				mSortList.add(sortModel);
			} else if (datab.get(i).equals("泗洪")) {
				sortModel.setSortLetters("S");
				mSortList.add(sortModel);
			} else if (datab.get(i).equals("盱眙")) {
				sortModel.setSortLetters("X");
				mSortList.add(sortModel);
			} else if (datab.get(i).equals("邳州")) {
				sortModel.setSortLetters("P");
				mSortList.add(sortModel);
			} else {
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(datab.get(i));

				// getSelling must return at least one character here. For example, an output of
				// "hefei" gives "H", while "3hao" gives "3", which fails [A-Z] and becomes "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}

				mSortList.add(sortModel);
			}

		}
		Collections.sort(mSortList, pinyinComparator);
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	public List<SortModel> filterData(String filterStr, ArrayList<String> data) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		List<SortModel> SourceDateList = new ArrayList<SortModel>();
		CharacterParser characterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();

		SourceDateList = filledData(data);

		// TextUtils.isEmpty also treats null as empty, so a null filter returns every row, still
		// sorted below.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getNamea();
				// A row matches when its name contains the filter or its pinyin starts with it;
				// both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
			
			
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		return filterDateList;
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 */
	private List<SortModel> filledData(ArrayList<String> data) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		CharacterParser characterParser = CharacterParser.getInstance();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setNamea(data.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
}

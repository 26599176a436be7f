package com.quavenix.tcbus.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The city's stops and lines, as static sample data (invented, not a published timetable).
 * A city stop's id is its index in StopDB (0 to 696); long-distance stops have ids from 1000,
 * at index id - 303. Ids that no stop uses keep their place with an empty name.
 */
public class DummyDB {
	public static List<StopEntity> StopDB = new ArrayList<StopEntity>();

	private static final Object[][] CITY_STOPS = {
			{ 0, "太仓车站" }, { 1, "人民公园" }, { 2, "市政府" }, { 3, "南洋广场" }, { 4, "体育中心" },
			{ 5, "科教新城" }, { 6, "图书馆" }, { 7, "第一人民医院" }, { 8, "万达广场" }, { 9, "新区管委会" },
			{ 10, "高铁站" }, { 11, "朝阳路车站" }, { 12, "弇山园" }, { 20, "沙溪车站" }, { 21, "沙溪古镇" },
			{ 22, "直塘" }, { 30, "浏河车站" }, { 31, "浏河镇" }, { 32, "郑和公园" }, { 40, "璜泾" },
			{ 41, "双凤" }, { 42, "浮桥" }, { 43, "陆渡" }, { 44, "岳王" }, { 696, "港区" } };

	/** Long-distance stops, ids 1000 on in this order. */
	private static final String[] CHANGTU_STOPS = { "上海", "苏州", "南京", "无锡", "常州", "溧阳", "杭州",
			"南通", "泗洪" };

	static {
		String[] names = new String[697];
		Arrays.fill(names, "");
		for (Object[] stop : CITY_STOPS) {
			names[(Integer) stop[0]] = (String) stop[1];
		}
		for (int i = 0; i < names.length; i++) {
			StopDB.add(new StopEntity(names[i], i));
		}
		for (int i = 0; i < CHANGTU_STOPS.length; i++) {
			StopDB.add(new StopEntity(CHANGTU_STOPS[i], 1000 + i));
		}
	}

	public static DistrictEntity chenquBus = new DistrictEntity("城区公交");
	public static DistrictEntity chenzhenBus = new DistrictEntity("城镇公交");
	public static DistrictEntity cunzhenBus = new DistrictEntity("村镇公交");

	static {
		chenquBus.addLine(line("1", new Integer[] { 0, 1, 2, 3, 4, 10 }, "票价1元，刷卡8折", " ",
				"6:00 6:20 6:40 7:00 7:30 8:00 9:00 10:00 12:00 14:00 16:00 17:30 18:30 20:00 21:00",
				"6:10 6:40 7:10 7:40 8:10 9:10 10:10 12:10 14:10 16:10 17:40 18:40 20:10 21:10"));
		chenquBus.addLine(line("2", new Integer[] { 11, 1, 6, 7, 8 }, "票价1元，空调车2元", " ",
				"6:30 7:15 8:00 9:30 11:00 13:00 15:00 17:00 18:45",
				"7:00 7:45 8:30 10:00 11:30 13:30 15:30 17:30 19:15"));
		chenquBus.addLine(line("10", new Integer[] { 12, 1, 3, 5, 9, 696 }, "票价2元", "*号班次仅工作日运行",
				"*5:50 6:30 7:30 9:00 10:30 12:00 13:30 15:00 16:30 18:00",
				"6:40 7:40 *8:10 9:40 11:10 12:40 14:10 15:40 17:10 18:40"));
		chenzhenBus.addLine(line("101", new Integer[] { 0, 2, 20, 21, 22 }, "太仓车站至直塘，票价3元", " ",
				"6:00 7:00 8:00 9:30 11:00 13:00 15:00 17:00 18:30",
				"6:30 7:30 8:30 10:00 11:30 13:30 15:30 17:30 19:00"));
		chenzhenBus.addLine(line("102", new Integer[] { 11, 4, 30, 31, 32 }, "朝阳路车站至郑和公园，票价3元", " ",
				"6:15 7:15 8:45 10:15 12:15 14:15 16:15 18:15",
				"7:00 8:00 9:30 11:00 13:00 15:00 17:00 19:00"));
		cunzhenBus.addLine(line("201", new Integer[] { 0, 40, 41 }, "票价2元", "*号班次经停双凤",
				"6:20 *8:20 10:20 13:20 15:20 17:20", "7:10 9:10 *11:10 14:10 16:10 18:10"));
		cunzhenBus.addLine(line("202", new Integer[] { 20, 42, 43, 44 }, "票价2元", " ",
				"6:40 9:40 12:40 16:40", "7:30 10:30 13:30 17:30"));
	}

	/**
	 * The backward stops are the forward ones in reverse; times are space-separated.
	 */
	static LineEntity line(String name, Integer[] forward, String desc, String linetimedesc,
			String timea, String timeb) {
		List<Integer> backward = new ArrayList<Integer>(Arrays.asList(forward));
		Collections.reverse(backward);
		return new LineEntity(Arrays.asList(forward), backward, name, times(timea), times(timeb), desc,
				linetimedesc);
	}

	private static List<String> times(String times) {
		return times == null ? null : new ArrayList<String>(Arrays.asList(times.split(" ")));
	}

	/**
	 * First and last stop of a city line, or null where no district holds that line name.
	 */
	public static String getLineStop(String line) {
		for (DistrictEntity bus : new DistrictEntity[] { chenquBus, chenzhenBus, cunzhenBus }) {
			List<Integer> stops = bus.getLine(line);
			if (stops != null) {
				return StopDB.get(stops.get(0)).getStopName() + " - "
						+ StopDB.get(stops.get(stops.size() - 1)).getStopName();
			}
		}
		return null;
	}
}

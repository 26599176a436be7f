package com.quavenix.tcbus.db;

/**
 * The long-distance lines of the four stations, as static sample data (invented, not a published
 * timetable). A line is named "起点-终点"; its forward stops run from the station to a
 * long-distance stop (id 1000 and up, see DummyDB). TimeA leaves the station, TimeB comes back
 * and is null on a one-direction line.
 */
public class ChangtuDummyDB {
	public static DistrictEntity changtuBus = new DistrictEntity("太仓车站");
	public static DistrictEntity shaxichangtuBus = new DistrictEntity("沙溪车站");
	public static DistrictEntity liuhechangtuBus = new DistrictEntity("浏河车站");
	public static DistrictEntity chaoyangchangtuBus = new DistrictEntity("朝阳路车站");

	static {
		changtuBus.addLine(line("太仓-上海", new Integer[] { 0, 1000 }, "6:00 6:40 7:20 8:00 9:00 10:30 12:00 14:00 16:00 18:00",
				"8:00 9:30 11:00 13:00 15:00 17:00 19:00"));
		changtuBus.addLine(line("太仓-苏州", new Integer[] { 0, 10, 1001 }, "6:30 8:30 10:30 13:30 16:30",
				"9:00 12:00 15:00 18:00"));
		changtuBus.addLine(line("太仓-南京", new Integer[] { 0, 1001, 1002 }, "7:00 9:30 13:40", null));
		changtuBus.addLine(line("太仓-溧阳", new Integer[] { 0, 1005 }, "8:10 14:20", null));
		changtuBus.addLine(line("太仓-杭州", new Integer[] { 0, 1006 }, "7:30 11:30 15:30", "*9:00 13:00 17:00"));
		changtuBus.addLine(line("太仓-泗洪", new Integer[] { 0, 1009 }, "*6:50", null));
		shaxichangtuBus.addLine(line("沙溪-上海", new Integer[] { 20, 1000 }, "6:10 8:10 12:10 16:10",
				"9:40 13:40 17:40"));
		shaxichangtuBus.addLine(line("沙溪-无锡", new Integer[] { 20, 1003 }, "7:20 13:20", null));
		liuhechangtuBus.addLine(line("浏河-上海", new Integer[] { 30, 1000 }, "6:00 7:00 8:00 10:00 14:00 17:00",
				"7:30 9:00 11:30 15:30 18:30"));
		liuhechangtuBus.addLine(line("浏河-南通", new Integer[] { 30, 1007 }, "8:30 15:30", null));
		chaoyangchangtuBus.addLine(line("朝阳路-苏州", new Integer[] { 11, 1001 }, "6:45 9:45 12:45 15:45",
				"8:15 11:15 14:15 17:15"));
		chaoyangchangtuBus.addLine(line("朝阳路-常州", new Integer[] { 11, 1004 }, "7:50 13:50", null));
	}

	private static LineEntity line(String name, Integer[] forward, String timea, String timeb) {
		return DummyDB.line(name, forward, "", " ", timea, timeb);
	}
}

/*
 * Formats, parses, splits and compares date-time strings, mostly in the "yyyy-MM-dd HH:mm" pattern
 * that getNowTime produces. calculate uses judge's leap-year rule to give month lengths. Each
 * difference method parses two values, subtracts their epoch milliseconds and scales the result
 * into hours, minutes or seconds. Parse failures are caught and turned into an empty string, 0,
 * null, false or a zeroed array. compareNowTime feeds getNowTime's output back through the same
 * pattern. The only instance state is sf, which getDateToString replaces on every call.
 */
package cn.evnenix.mogo.dc.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 关于时间的相关操作在次工具类中完成
 */
public class TimeUtil {
	/**
	 * Only getDateToString writes and reads this formatter, replacing it on each call.
	 */
	private  SimpleDateFormat sf = null;
	/**
	 * 获取现在时间
	 * 
	 * 
	 * @return返回时间类型 yyyy-MM-dd HH:mm
	 */
	public static String getNowTime() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		String  yearStr = thanTen(year);
		// Time.month counts from 0, so January becomes 1 here and is padded to "01".
		int month = t.month + 1;
		String  monthStr = thanTen(month);
		int date = t.monthDay;
		String  dateStr = thanTen(date);
		int hour = t.hour; // 0-23
		String  hourStr = thanTen(hour);
		int minute = t.minute;
		String  minuteStr = thanTen(minute);
		int second = t.second;
		String  secondStr = thanTen(second);
		// Precision stops at minutes, so the string parses back with the "yyyy-MM-dd HH:mm"
		// pattern used by the comparison methods below.
		String systemTime = yearStr + "-" + monthStr
				+ "-" + dateStr + " " + hourStr + ":" + minuteStr;
		return systemTime;

	}

	/**
	 * 获取某一年的某一月的天数
	 * 
	 * 
	 * @param year
	 *            所给年
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @param month
	 * 
	 *            所给月
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @return 返回天数
	 */
	public static int calculate(int year, int month) {
		// Month is 1-based, with 2 meaning February. Any other month, including out-of-range
		// values such as 0 or 13, falls through to 31.
		boolean result = judge(year);

		if (result == true && month == 2) {

			return 29;

		} else if (result == false && month == 2) {

			return 28;

		} else if (month == 4 || month == 6 || month == 9 || month == 11) {

			return 30;

		}

		return 31;
	}

	/**
	 * 判别某一年是不是闰年
	 * 
	 * 
	 * @param year
	 *            所给年
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @return 返回boolean类型
	 */
	public static boolean judge(int year) {
		boolean resule;
		// Traced cases: 2000 is divisible by 400, so true. 1900 is divisible by 100 but not 400,
		// so false. 2024 is divisible by 4 and not by 100, so true.
		if (year % 400 == 0) {
			resule = true;
		} else if (year % 4 == 0 && year % 100 != 0) {
			resule = true;
		} else {
			resule = false;
		}
		return resule;
	}

	/**
	 * 给一位数前面加上0变成两位数，如果位数大于两位，不做处理
	 * 
	 * @param date
	 * @return
	 */
	public static String thanTen(int date) {
		String s;
		// For example, 7 becomes "07", while 10 and larger values such as years are returned
		// unchanged.
		if (date < 10)
			s = "0" + date;
		else
			s = date + "";
		return s;
	}

	/**
	 * The pattern is built outside the try, so an invalid pattern still throws. Unparseable input
	 * returns null instead.
	 */
	public static Date GetDate(String input, String format) {

		SimpleDateFormat df = new SimpleDateFormat(format);

		Date data = null;

		try {

			data = df.parse(input);

		} catch (Exception e) {

		}

		return data;

	}

	/**
	 * Any exception while formatting, including a null Date, returns null. An invalid pattern
	 * still throws from the constructor.
	 */
	public static String GetDate(Date input, String format) {

		SimpleDateFormat df = new SimpleDateFormat(format);

		String ss = null;

		try {

			ss = df.format(input);

		} catch (Exception e) {

		}

		return ss;

	}

	/**
	 * 获取两个时间差 格式?小时?分
	 * 
	 * @param y1
	 * @param y2
	 * @return
	 */
	public String getTimeDifference(String y1, String y2) {
		String differenceTime ;
		// 得到的格式，如： 2010-12-17 15:36
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d1 = df.parse(y1);
			Date d2 = df.parse(y2);
			long diff = d2.getTime() - d1.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff / (1000 * 60 * 60));
			long minutes = (diff / (1000 * 60));
			long second = (diff / (1000));
			long hours2 = (diff / (1000 * 60 * 60));
			String string = "" + hours2;
			// Minutes left over after whole hours, e.g. 150 minutes gives 2 and 30, so "2小时30分".
			// Hours do not wrap at 24. When y2 is earlier, division truncates toward zero, so -90
			// minutes gives -1 and -30.
			long minute2 = (diff / (1000 * 60) - hours2 * 60);
			differenceTime = hours2 + "小时" + minute2 + "分";
		} catch (ParseException e) {
			// Parse failure yields an empty string rather than null.
			differenceTime = "";
			e.printStackTrace();
		}
		return differenceTime;
	}

	/**
	 * 获取两个时间差 格式longi[0] 天longi[1] 小时longi[2] 分longi[3] 秒
	 * 
	 * @param date1
	 *            当前时间
	 * @param y2
	 *            指定时间
	 * @return
	 */
	public static long[] getTimeDifferenceLong(Date date1, String y2) {
		long[] longi = new long[4];
		// 格式，如： 2010-12-17
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// y2 carries only a date, so it parses to midnight at the start of that day in the
			// default time zone, while date1 keeps its time of day.
			Date d2 = df.parse(y2);

			long diff = d2.getTime() - date1.getTime();
			// Each unit subtracts the larger ones already taken. For example, 97445000 ms gives 1
			// day, 27-24=3 hours, 1624-1440-180=4 minutes and 97445-86400-10800-240=5 seconds. A
			// target in the past gives components that are all negative.
			long days = diff / (1000 * 60 * 60 * 24);
			longi[0] = days;
			long hours = (diff / (1000 * 60 * 60) - days * 24);
			longi[1] = hours;
			long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
			longi[2] = minutes;
			long second = (diff / (1000) - days * 24 * 60 * 60 - hours * 60
					* 60 - minutes * 60);
			longi[3] = second;
		} catch (ParseException e) {
			// On failure the array stays all zeros, the same as a zero difference.
			e.printStackTrace();
		}
		return longi;
	}

	/**
	 * 获取两个时间差,小时,可带float类型 格式小时(天*24)
	 * 
	 * @param y1
	 * @param y2
	 * @return
	 */
	public String getTimeDifferenceHour(String y1, String y2) {
		// 格式，如： 2010-12-17 15:36
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		float hour = 0;
		try {
			Date d1 = df.parse(y1);
			Date d2 = df.parse(y2);
			// Going through a float keeps about seven significant digits. For example, 90 minutes
			// is 5400000/3600000, which returns "1.5".
			String temp = Long.toString(d2.getTime() - d1.getTime());
			hour = Float.parseFloat(temp) / (3600 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			// An empty string marks a parse failure.
			return "";
		}
		return Float.toString(hour);
	}

	/**
	 * 获取两个时间差分钟，小数
	 * 
	 * @param y1
	 * @param y2
	 * @return
	 */
	public float getTimeDifferenceMinute(String y1, String y2) {
		// 格式，如： 2010-12-17 15:36
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		float min = 0;
		try {
			Date d1 = df.parse(y1);
			Date d2 = df.parse(y2);
			String temp = Long.toString(d2.getTime() - d1.getTime());
			// For example, 5400000 ms becomes 90.0 minutes.
			min = Float.parseFloat(temp) / (60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			// Failure returns 0, the same as two equal times.
			return 0;
		}
		return min;
	}

	/**
	 * 获取两个时间差 秒
	 * 
	 * @param y1
	 * @param y2
	 * @return
	 */
	public static float getTimeDifferenceSecond(String y1, String y2) {
		// 格式，如： 2010-12-17 15:36
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		float min = 0;
		try {
			Date d1 = df.parse(y1);
			Date d2 = df.parse(y2);
			String temp = Long.toString(d2.getTime() - d1.getTime());
			// Both inputs have minute precision, so the result is a multiple of 60, e.g. 60.0 for
			// one minute apart.
			min = Float.parseFloat(temp) / (1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return min;
	}

	/**
	 * 获取两个时间差 秒返回
	 * 
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static float getTimeDifferenceSecond(Date data1, Date data2) {

		// Any exception, such as a null argument, returns 0.
		float temp = 0;
		String a = "";
		try {
			a = Long.toString(data2.getTime() - data1.getTime());
			temp = Float.parseFloat(a) / (1000);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return temp;
	}

	/**
	 * 通过json 解析的时间，获取其中某一段,2014-04-17 10:50
	 * 
	 * @param y1
	 *            time
	 * @param count
	 *            第几位 1year 2month 3date 4hour 5minute
	 * @return
	 */
	public String getJsonParseShiJian(String y1, int count) {
		// Splits on the first '-', the last '-', the first space and the last ':'. With seconds
		// present, as in "10:50:30", part 4 is "10:50" and part 5 is "30". A missing separator
		// throws StringIndexOutOfBoundsException.
		String s1 = y1.substring(0, y1.indexOf("-"));
		String s2 = y1.substring(y1.indexOf("-") + 1, y1.lastIndexOf("-"));
		String s3 = y1.substring(y1.lastIndexOf("-") + 1, y1.indexOf(" "));
		String s4 = y1.substring(y1.indexOf(" ") + 1, y1.lastIndexOf(":"));
		String s5 = y1.substring(y1.lastIndexOf(":") + 1, y1.length());
		switch (count) {
		case 1:
			return s1;
		case 2:
			return s2;
		case 3:
			return s3;
		case 4:
			return s4;
		case 5:
			return s5;
		}
		// Any count outside 1–5 returns null.
		return null;
	}

	/**
	 * Non-numeric text throws NumberFormatException.
	 */
	public int strToInt(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * 与当前时间进行比较，如果不早于当前时间，则返回true;
	 * 
	 * @param t1
	 *            要比较的时间
	 * @return
	 */
	public boolean compareNowTime(String t1) {
		boolean a = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d1 = df.parse(t1);
			// The current time is cut to the minute, so a t1 in the current minute gives diff 0
			// and true. A parse failure returns false.
			Date d2 = df.parse(getNowTime());
			long diff = d2.getTime() - d1.getTime();
			if (diff <= 0) {
				a = true;
			} else {
				a = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return a;
	}

	/** 将长时间转成格式时间 **/
	public String getDateToString(long milSecond) {
		Date date = new Date(milSecond);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(date);  
	}
	/**
	 * Locale.CHINA fixes month and day names for the parse. Unparseable text returns 0, the same
	 * as the epoch.
	 */
	public static long dataOne(String time,String format){
        SimpleDateFormat sdr = new SimpleDateFormat(format, Locale.CHINA);
        long lcc_time = 0;
        try {
          lcc_time = sdr.parse(time).getTime();
        } catch (ParseException e){
          e.printStackTrace();
        }
        return lcc_time;
	}
	
	/**
	 * 比较两个时间
	 * @param t1  前边
	 * @param t2  后边
	 * t1<=t2  返回true  否则flase
	 * 
	 * @return false or true
	 */
	public boolean compareTwoTime(String t1,String t2) {
		boolean a = false;
		// DateFormat.parse reads only a leading match, so any time part after the date is ignored.
		// Equal dates return true, and a parse failure returns false.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(t1);
			Date d2 = df.parse(t2);
			long diff = d2.getTime() - d1.getTime();
			if (diff < 0) {
				a = false;
			} else {
				a = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return a;
	}
	/**
	 * The same as compareTwoTime, but compared to the minute.
	 */
	public boolean compareTwoTime2(String t1,String t2) {
		boolean a = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d1 = df.parse(t1);
			Date d2 = df.parse(t2);
			long diff = d2.getTime() - d1.getTime();
			if (diff < 0) {
				a = false;
			} else {
				a = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return a;
	}
	/**
	 * 从接口获取time，并将其拆分
	 * @param time
	 * @return
	 */
	public String  getTimeYear(String time){
		// Keeps everything before the last space, e.g. "2014-04-17 10:50" gives "2014-04-17". A
		// string without a space throws.
		return time.substring(0, time.lastIndexOf(" "));
	}
	 /**
	  * Treats st as decimal hours. For example, "1.5" gives m="1", sp="0.5", 0.5*60=30.0, and the
	  * result is "1小时30分". Fractional minutes are cut off, and st must contain a '.'.
	  */
	 private String convertTime(String st){
		 // 整数部分为小时
		 String m = st.substring(0,st.lastIndexOf("."));
		 // 小数部分换算成分钟
		 String sp = "0."+st.substring(st.lastIndexOf(".")+1, st.length());
		 int a = 60;
		 float v = Float.parseFloat(sp);
		 String s = Float.toString(v*a);

		 return  m+"小时"+s.substring(0,s.lastIndexOf(".")) + "分";
	 }
}

/*
 * Holds a reminder's repeat rule and turns it into a command packet. The constructor and setters
 * fill the fields in any order. toBytes then builds an 11-byte header (0xA9, a length byte, end
 * time, weekday mask, repeat mode, three param bytes) and appends the trailer from
 * getRepeatDataBytes, which depends on the repeat type. It writes the length byte last, because
 * only then is the total size known, and prints both parts to standard error.
 */
package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.d.c;

import java.util.List;

public class KRepeatSetting {

	private KRepeatType repeatType;
	private int value;
	private List multiRemindTimes;
	private List weekDays;
	private long startTime;
	private long endsTime;

	public KRepeatSetting(KRepeatType repeatType, int value) {
		this.repeatType = repeatType;
		this.value = value;
	}

	/**
	 * Numbers gives four bytes per reminder time and Minutes gives eight bytes, start time then
	 * end time. Every other case gives a single zero byte, including Numbers with a null or empty
	 * list.
	 */
	private byte[] getRepeatDataBytes() {
		int numberbyteSize = 0;
		byte[] data = null;
		if (KRepeatType.Numbers == this.repeatType) {
			if (this.multiRemindTimes != null && this.multiRemindTimes.size() > 0) {
				data = new byte[this.multiRemindTimes.size() * 4];
				for (Object object : this.multiRemindTimes) {
					// Each element must be a Long, or the cast throws ClassCastException. The
					// value is formatted as at least eight lowercase hex digits before c.a
					// receives it.
					byte[] tempBytes = c.a(String.format("%08x", ((Long) object).longValue()));
					// The offset advances by the actual length from c.a. The hex is padded to eight
					// digits so each reminder fills its own four-byte slot.
					System.arraycopy(tempBytes, 0, data, numberbyteSize, tempBytes.length);
					numberbyteSize += tempBytes.length;
				}
				return data;
			}
		} else if (KRepeatType.Minutes == this.repeatType) {
			data = new byte[8];
			int bytestotalLength = 0;
			// A start time of zero or below is written as four zero bytes, so in both branches the
			// end time begins at offset 4.
			if (this.startTime > 0) {
				String hex = String.format("%08x", this.startTime);
				byte[] temp = c.a(hex);
				System.arraycopy(temp, 0, data, 0, temp.length);
				bytestotalLength += temp.length;
			} else {
				byte[] temp = new byte[4];
				System.arraycopy(temp, 0, data, bytestotalLength, temp.length);
				bytestotalLength += temp.length;
			}

			if (this.endsTime > 0) {
				byte[] temp = c.a(String.format("%08x", this.endsTime));
				System.arraycopy(temp, 0, data, bytestotalLength, temp.length);
			} else {
				byte[] temp = new byte[4];
				System.arraycopy(temp, 0, data, bytestotalLength, temp.length);
			}
			return data;
		}
		data = new byte[1];
		return data;
	}

	public long getEndsTime() {
		return endsTime;
	}

	public List getMultiRemindTimes() {
		return multiRemindTimes;
	}

	public KRepeatType getRepeatType() {
		return repeatType;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getValue() {
		return value;
	}

	public List getWeekDays() {
		return weekDays;
	}

	/**
	 * Builds a bitmask with Monday in bit 0 through Sunday in bit 6; for example, Monday and
	 * Friday give 1 | 16 = 17. A duplicate day sets the same bit again, a null or empty list gives
	 * 0, and each element must be a WeekDay.
	 */
	public int getWeekDaysValue(List weekDays) {
		int weekDaysValue = 0;
		if (weekDays != null) {
			if (weekDays.size() <= 0)
				return 0;
		} else {
			return weekDaysValue;
		}

		for (Object object : weekDays) {
			WeekDay weekDay = (WeekDay) object;
			switch (weekDay) {
			case MONDAY:
				weekDaysValue = weekDaysValue | (1 << 0);
				break;
			case TUESDAY:
				weekDaysValue = weekDaysValue | (1 << 1);
				break;
			case WEDNESDAY:
				weekDaysValue = weekDaysValue | (1 << 2);
				break;
			case THURSDAY:
				weekDaysValue = weekDaysValue | (1 << 3);
				break;
			case FRIDAY:
				weekDaysValue = weekDaysValue | (1 << 4);
				break;
			case SATURDAY:
				weekDaysValue = weekDaysValue | (1 << 5);
				break;
			case SUNDAY:
				weekDaysValue = weekDaysValue | (1 << 6);
				break;
			}
		}
		return weekDaysValue;
	}

	public void setEndsTime(long endsTime) {
		this.endsTime = endsTime;
	}

	public void setMultiRemindTimes(List multiRemindTimes) {
		this.multiRemindTimes = multiRemindTimes;
	}

	public void setRepeatType(KRepeatType repeatType) {
		this.repeatType = repeatType;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setWeekDays(List weekDays) {
		this.weekDays = weekDays;
	}

	/**
	 * data packet struct: 0xA9 + length + endTime+ weekday + repeatMode + param
	 * 
	 * [1B] + [1B] + [4B] + [1B] + [1B] + [3B]
	 */
	public byte[] toBytes() {
		byte[] preCmd = new byte[11];
		preCmd[0] = (byte) 0xA9;
		preCmd[1] = (byte) 0x00;
		int bytestotalLength = 2;
		// An end time of zero or below is sent as four zero bytes, as in the Minutes trailer.
		if (this.endsTime <= 0) {
			byte[] temp = new byte[4];
			System.arraycopy(temp, 0, preCmd, bytestotalLength, temp.length);
			bytestotalLength += temp.length;
		} else {
			String hex = String.format("%08x", this.endsTime);
			byte[] temp = c.a(hex);
			System.arraycopy(temp, 0, preCmd, bytestotalLength, temp.length);
			bytestotalLength += temp.length;
		}
		// weekday
		preCmd[bytestotalLength] = (byte) getWeekDaysValue(weekDays);
		bytestotalLength += 1;
		// repeatMode
		preCmd[bytestotalLength] = (byte) repeatType.getRepeatType();
		bytestotalLength += 1;
		// param
		if (KRepeatType.None == repeatType) {
			byte[] tempBytes = new byte[3];
			System.arraycopy(tempBytes, 0, preCmd, bytestotalLength, tempBytes.length);
		} else {
			byte[] tempBytes = c.b(this.value);
			// Skips index 0 of the array from c.b and copies the next three bytes into the param
			// field.
			System.arraycopy(tempBytes, 1, preCmd, bytestotalLength, 3);
		}
		byte[] lastCmd = getRepeatDataBytes();
		System.err.println("preCmd>> " + c.d(preCmd) + "; size=" + preCmd.length);
		System.err.println("lastCmd>> " + c.d(lastCmd) + "; size=" + lastCmd.length);
		if (lastCmd != null && lastCmd.length > 0) {
			byte[] temp = new byte[lastCmd.length + preCmd.length];
			System.arraycopy(preCmd, 0, temp, 0, preCmd.length);
			System.arraycopy(lastCmd, 0, temp, preCmd.length, lastCmd.length);
			// The length byte counts every byte after the command byte and itself. With a Minutes
			// trailer, 11 + 8 = 19 bytes gives 17, and a one-byte trailer gives 10. The cast keeps
			// only the low eight bits.
			temp[1] = (byte) (temp.length - 2);
			return temp;
		} else {
			preCmd[1] = (byte) (preCmd.length - 2);
			return preCmd;
		}
	}

	@Override
	public String toString() {
		return "KRepeatSetting [repeatType=" + repeatType + ", value=" + value + ", remindTimes=" + multiRemindTimes
				+ ", weekDays=" + weekDays + ", startTime=" + startTime + ", endsTime=" + endsTime + "]";
	}

}

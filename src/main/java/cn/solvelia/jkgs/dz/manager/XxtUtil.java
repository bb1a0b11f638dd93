/*
 * Static helpers for display and lookup: they format recording lengths and masked phone numbers,
 * map account ids to a role and a default avatar, and build media URLs. They also read one device
 * contact into a PersonEntity, pick the message polling delay from foreground state and hour,
 * format message times, and filter message lists by a regex. The methods share no state. Both role
 * checks read the two characters at positions 5 and 6 of a trimmed id. The contact lookup opens
 * one cursor per data kind and closes each before returning.
 */
package cn.solvelia.jkgs.dz.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.util.android.AppInfoUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.normal.TimeUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds no state; every method is static and can be called in any order.
 */
public class XxtUtil {

	/**
	 * during is in seconds; minutes get a ' and seconds a " with no zero padding: 125 gives 2'5"
	 * and 45 gives 45".
	 */
	public static String getRecordDuringString(int during) {
		String string = "";

		if (during / 60 > 0) {
			string += (during / 60) + "'";
		}
		string += (during % 60) + "\"";

		return string;
	}

	public static boolean isTeacherAccount(Context context) {
		boolean isTeacher = false;

		String account = GlobalManager.getSN(context);

		if (!StringUtil.isEmpty(account)) {
			// substring(5, 7) needs at least 7 characters after trimming, or it throws
			// StringIndexOutOfBoundsException; only code "01" returns true.
			String roleCode = account.trim().substring(5, 7);

			if ("01".equals(roleCode)) {
				isTeacher = true;
			} else if ("02".equals(roleCode)) {
			}
		}

		return isTeacher;
	}

	public static String getHidePhoneNumber(String phoneNumber) {
		String hidePhoneNumber = "";
		if (StringUtil.isEmpty(phoneNumber)) {
			hidePhoneNumber = "";
		} else {
			// Keeps characters 0–2 and 7–10 and masks 3–6: "12345678901" becomes "123****8901".
			// Input needs at least 11 characters, and anything after the eleventh is dropped.
			String phone_1 = phoneNumber.substring(0, 3);
			String phone_2 = phoneNumber.substring(7, 11);
			hidePhoneNumber = phone_1 + "****" + phone_2;
		}
		return hidePhoneNumber;
	}

	public static int getDefaultAvatarResid(String userId) {
		int defRes = R.drawable.bg_person_avatar;

		if (!StringUtil.isEmpty(userId)) {
			// Same role slice as isTeacherAccount: "11" picks the department avatar, "12" to "14"
			// the class avatar and "01" the teacher avatar; other codes or an empty id keep the
			// person avatar.
			String roleCode = userId.trim().substring(5, 7);

			if ("11".equals(roleCode)) {
				defRes = R.drawable.bg_dept_avatar;
			} else if ("12".equals(roleCode) || "13".equals(roleCode) || "14".equals(roleCode)) {
				defRes = R.drawable.bg_class_avatar;
			} else if ("01".equals(roleCode)) {
				defRes = R.drawable.bg_teacher_avatar;
			}
		}
		return defRes;
	}
	
	public static String getAvatarUrl(String imageId, boolean isSmall) {
		// Type is fixed at 2 and IsSmall is 1 or 0; imageId is appended as given, without URL
		// encoding.
		return Constants.HOST_ADDRESS4 + "GetImage?TagID=" + imageId + "&Type=2&IsSmall=" + (isSmall ? 1 : 0);
	}

	public static String getImageUrl(String imageId, boolean isSmall) {
		// Differs from getAvatarUrl in the host constant and in Type, which carries "small" or
		// "big" instead of a number.
		return Constants.HOST_ADDRESS1 + "GetImage?TagID=" + imageId + "&Type=" + (isSmall ? "small" : "big");
	}

	public static String getAudioUrl(String audioId) {
		return Constants.HOST_ADDRESS1 + "GetAudio?TagID=" + audioId;
	}
	
	public static PersonEntity getContact(Context context, String contactId) {
		PersonEntity pe = new PersonEntity();

		ContentResolver cr = context.getContentResolver();
		// If no contact row has this _ID, the returned PersonEntity keeps only its default field
		// values.
		Cursor itemCur = cr.query(Contacts.CONTENT_URI, null, Contacts._ID + " = ? ", new String[] { contactId }, null);

		if (itemCur != null && itemCur.getCount() > 0 && itemCur.moveToFirst()) {
			String name = itemCur.getString(itemCur.getColumnIndex(Contacts.DISPLAY_NAME));
			pe.setRealName(name);

			int hasPhoneNumber = itemCur.getInt(itemCur.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

			// Phone rows are queried only when the contact row reports at least one number.
			if (hasPhoneNumber > 0) {
				// 电话
				Cursor phoneCur = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);

				if (phoneCur != null && phoneCur.getCount() > 0 && phoneCur.moveToFirst()) {
					do {
						String num = phoneCur.getString(phoneCur.getColumnIndex(CommonDataKinds.Phone.NUMBER));
						int type = phoneCur.getInt(phoneCur.getColumnIndex(CommonDataKinds.Phone.TYPE));

						// Only the first mobile and the first non-mobile number are kept; the
						// emptiness checks skip later ones of each kind.
						if (type == CommonDataKinds.Phone.TYPE_MOBILE) {
							// 手机  大部分情况下保存的手机号码中带有+86或者0086，需要将其去掉
							if (StringUtil.isEmpty(pe.getMobile())) {
								// Keeping the last 11 characters turns "+8612345678901" into
								// "12345678901".
								if (num.length() > 11) {
									num = num.substring(num.length() - 11, num.length());
								}

								pe.setMobile(num);
							}
						} else {
							// 座机
							if (StringUtil.isEmpty(pe.getTel())) {
								pe.setTel(num);
							}
						}
					} while (phoneCur.moveToNext());
				}

				if (phoneCur != null) {
					phoneCur.close();
				}
			}

			// QQ & MSN
			String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
			String[] imWhereParams = new String[] { contactId, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE };
			Cursor imCur = cr.query(ContactsContract.Data.CONTENT_URI, null, imWhere, imWhereParams, null);

			if (imCur != null && imCur.getCount() > 0 && imCur.moveToFirst()) {
				do {
					int protocol = imCur.getInt(imCur.getColumnIndex(CommonDataKinds.Im.PROTOCOL));
					String data = imCur.getString(imCur.getColumnIndex(CommonDataKinds.Im.DATA));

					// Protocols other than QQ and MSN are ignored; if several rows share a
					// protocol, the last one read wins.
					if (protocol == CommonDataKinds.Im.PROTOCOL_QQ) {
						pe.setQQ(data);
					} else if (protocol == CommonDataKinds.Im.PROTOCOL_MSN) {
						pe.setMSN(data);
					}
				} while (imCur.moveToNext());
			}

			if (imCur != null) {
				imCur.close();
			}

			// 电子邮件
			// Email
			Cursor emailCur = cr.query(CommonDataKinds.Email.CONTENT_URI, null, CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contactId }, null);

			// Only the first email row is read.
			if (emailCur != null && emailCur.moveToFirst()) {
				String emailAddress = emailCur.getString(emailCur.getColumnIndex(CommonDataKinds.Email.DATA));
				pe.setEmail(emailAddress);
			}

			if (emailCur != null) {
				emailCur.close();
			}

			// 地址
			String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
			String[] addrWhereParams = new String[] { contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
			Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);

			if (addrCur != null && addrCur.moveToFirst()) {
				String street = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.STREET));
				String city = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.CITY));
				String region = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.REGION));

				String address = "";

				// Only the first postal row is used; its non-empty parts are joined with no
				// separator in the order region, city, street.
				if (!StringUtil.isEmpty(region)) {
					address += region;
				}

				if (!StringUtil.isEmpty(city)) {
					address += city;
				}

				if (!StringUtil.isEmpty(street)) {
					address += street;
				}

				pe.setAddress(address);
			}

			if (addrCur != null) {
				addrCur.close();
			}
		}

		// The nested cursors are each closed inside the block; this closes the outer contact
		// cursor last.
		if (itemCur != null) {
			itemCur.close();
		}

		return pe;
	}
	
	public static boolean isDayTime() {
		boolean dayTime = false;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		int h = calendar.get(Calendar.HOUR_OF_DAY);

		// Returns true from 08:00 until midnight and false from 00:00 to 07:59, in the device's
		// local time zone.
		if (h >= 8) {
			dayTime = true;
		} else {
			dayTime = false;
		}

		return dayTime;
	}

	/**
	 * 获取消息的刷新间隔，根据应用的运行状态，刷新的间隔不同
	 */
	public static long getMessageServiceDelayTime(Context context) {
		long time = 0;

		if (AppInfoUtil.isAppRunOnForeground(context)) {
			// 应用在前台
			time = 5 * 1000l;
		} else {
			// 应用在后台
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());

			int h = calendar.get(Calendar.HOUR_OF_DAY);

			// Hours 6 through 19 poll every minute and hours 20 through 5 every ten minutes: 19:59
			// gives 60000 ms and 20:00 gives 600000 ms.
			if (h >= 6 && h < 20) {
				// 6~20:00，间隔1分钟去获取一次数据
				time = 60 * 1000l;
			} else {
				// 20:00~次日6:00，间隔10分钟去获取一次数据
				time = 10 * 60 * 1000l;
			}
		}

		return time;
	}
	
	public static String getMessageTime(long datetime) {
		// Same-day times show only hour and minute; other days add month and day, with two spaces
		// before the time.
		return TimeUtil.isToday(datetime) ? TimeUtil.getFormatTimeByTimeMillis(datetime, "HH:mm") : TimeUtil.getFormatTimeByTimeMillis(datetime, "MM-dd  HH:mm");
	}
	
	/**
	 * 过滤消息列表
	 */
	public static List<MessageEntity> filterMessages(List<MessageEntity> messages, String searchStr) {
		return filter(messages, searchStr);
	}

	/**
	 * 过滤消息列表<br>
	 * 
	 * 名称或上级名称与过滤条件（不区分大小写的正则）完全匹配时保留；过滤条件为空时返回全部<br>
	 */
	private static List<MessageEntity> filter(List<MessageEntity> list, String matchString) {
		// A Vector is returned even for null or empty input, so callers always get a non-null,
		// possibly empty list.
		Vector<MessageEntity> tempList = new Vector<MessageEntity>();
		if (list != null && list.size() > 0) {
			// matchString must not be null; an empty string keeps every item.
			if (matchString.length() > 0) {
				Pattern pattern;
				try {
					// The search text is compiled as a regular expression, not a literal; an
					// invalid pattern returns the empty list instead of throwing.
					pattern = Pattern.compile(matchString, Pattern.CASE_INSENSITIVE);
				} catch (PatternSyntaxException e) {
					return tempList;
				}
				Matcher matcher;

				for (MessageEntity item : list) {
					String name = item.getRecObjectName();
					if (name != null) {
						matcher = pattern.matcher(name);
					} else {
						matcher = pattern.matcher("");
					}

					// matches requires the whole name to fit, so pattern "abc" keeps "ABC" but not
					// "xabc"; a null name is tested as "".
					if (matcher.matches()) {
						tempList.add(item);
						continue;
					} else {
						// The parent name is tried only when the item's own name fails, so each
						// item is added at most once.
						if (item.getRecObjectPName() != null && pattern.matcher(item.getRecObjectPName()).matches()) {
							tempList.add(item);
						}
					}
				}
			} else {
				// 返回全部数据
				for (MessageEntity item : list) {
					tempList.add(item);
				}
			}

		}

		return tempList;
	}

}

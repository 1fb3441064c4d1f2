/*
 * Turns web-service replies into the app's beans and result holders. Most methods pull-parse an
 * XML InputStream, a few map ksoap2 SoapObject trees, several place a SOAP call themselves and
 * read its reply, and the parse overloads at the end read JSON text into ApiResult. The XML
 * readers walk events in one loop: they create a bean on a record element's start tag, fill it
 * from child elements through readElementText, and store it on the record's end tag. Failure is
 * reported by the return value, mostly null, and a list reader also gives null for a reply with no
 * records. parseUserInfo writes into the static UserSession fields and parse(InputStream) into
 * AppConfig.ERROR_CODE, so later calls overwrite that shared state. parseDiscussList alone takes a
 * parser already in use; parseInfo, parseAlbum and parsePhoto hand their parser to it partway
 * through.
 */
package com.calrevex.child.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Alert;
import com.calrevex.child.bean.ApplyBindReturns;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.BindReturns;
import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.bean.Contact;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Evaluate;
import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.bean.Info;
import com.calrevex.child.bean.KindKnowledgeDetail;
import com.calrevex.child.bean.KindUpdateResult;
import com.calrevex.child.bean.LeaveHistory;
import com.calrevex.child.bean.NutritionValue;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.bean.PhysicalCheck;
import com.calrevex.child.bean.PraiseReturns;
import com.calrevex.child.bean.Recipe;
import com.calrevex.child.bean.RecipeAnalysis;
import com.calrevex.child.bean.Record;
import com.calrevex.child.bean.RegisterResult;
import com.calrevex.child.bean.Standard;
import com.calrevex.child.bean.Student;
import com.calrevex.child.bean.StudentInfo;
import com.calrevex.child.bean.StudentInfoOfBind;
import com.calrevex.child.bean.TestItem;
import com.calrevex.child.bean.TestResult;
import com.calrevex.child.bean.UpdatePasswordResult;
import com.calrevex.child.bean.UsersBoundReturns;
import com.calrevex.child.bean.VerificationCodeResult;
import com.calrevex.child.bean.Video;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.util.response.ApiResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import yuerhelper.com.R;

/**
 * All members are static and the class keeps no fields of its own; the only shared state it writes
 * lives in UserSession and AppConfig.
 */
public class ResponseParser {

	/**
	 * Collects one Recipe per DailyMealsWeekReturns element; Type, Detail and Title fill it only
	 * while such a record is open, so the same names outside a record are ignored. Returns null
	 * when the parser can't be made, when no record was found, or when an exception stops the
	 * loop, because the list is published only after END_DOCUMENT.
	 */
	public static List<Recipe> parseWeekMeals(InputStream in) {
		XmlPullParser parser = createParser(in);
		List<Recipe> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<Recipe> tmpList = new ArrayList<Recipe>();
				Recipe tmp = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					// getName is null for text events, so the string-first equals tests below are
					// simply false for them instead of throwing.
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("DailyMealsWeekReturns".equals(tag)) {
							tmp = new Recipe();
						} else if (tmp != null) {
							if ("Type".equals(tag)) {
								// Type "1" marks the entry as a time row; any other text, the
								// empty string included, gives false.
								tmp.isTime = "1".equals(readElementText(parser));
							} else if ("Detail".equals(tag)) {
								tmp.content = readElementText(parser);
							} else if("Title".equals(tag)){
								tmp.text = readElementText(parser);
							}
						}
						break;
					// End tags of leaf elements never reach this case: readElementText leaves the
					// parser on them and the next() below steps past, so only container ends such
					// as the record's own are seen here.
					case XmlPullParser.END_TAG:
						if ("DailyMealsWeekReturns".equals(tag)) {
							tmpList.add(tmp);
							tmp = null;
						}
						break;
					}
					type = parser.next();
				}
				// An empty result is reported as null, the same value a failed parse gives.
				if (tmpList.size() != 0) {
					list = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return list;
	}

	/**
	 * Builds one RecipeAnalysis: Result, date and tips fill its header, and each NutritionWeekly
	 * element after a list start tag becomes a NutritionValue. The analysis is returned even when
	 * no tag matched; null means the parser couldn't be made or an exception was logged.
	 */
	public static RecipeAnalysis parseNutritionAnalysis(InputStream in) {
		XmlPullParser parser = createParser(in);
		RecipeAnalysis analysis = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				RecipeAnalysis tmpA = new RecipeAnalysis();
				List<NutritionValue> tmpList = null;
				NutritionValue v = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						// These header names are tested before the list branch, so they fill the
						// analysis even when they appear inside the list.
						if ("Result".equals(tag)) {
							tmpA.text = readElementText(parser);
						} else if ("date".equals(tag)) {
							tmpA.weekTime = readElementText(parser);
						} else if ("tips".equals(tag)) {
							tmpA.content = readElementText(parser);
						} else if ("list".equals(tag)) {
							tmpList = new ArrayList<NutritionValue>();
						} else if (tmpList != null) {
							if ("NutritionWeekly".equals(tag)) {
								v = new NutritionValue();
							} else if (v != null) {
								if ("Name".equals(tag)) {
									v.text = readElementText(parser);
								} else if ("Evaluate".equals(tag)) {
									v.content = readElementText(parser);
								} else if ("Real".equals(tag)) {
									v.value = readElementText(parser);
								} else if ("Percent".equals(tag)) {
									// A missing or non-numeric Percent becomes 0 without logging,
									// e.g. "12.5" gives 12.5 but "n/a" gives 0.
									try {
										v.percent = Double
												.parseDouble(readElementText(parser));
									} catch (Exception e) {
										v.percent = 0;
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("NutritionWeekly".equals(tag)) {
							if (v != null && tmpList != null) {
								tmpList.add(v);
								v = null;
							}
						} else if("list".equals(tag)){
						   tmpA.list = tmpList;
						   tmpList = null;
						}
						break;
					}
					type = parser.next();
				}
				analysis = tmpA;
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return analysis;
	}

	/**
	 * Reads the Value and Type elements anywhere in the reply into one Bean's text and id; a
	 * repeated tag overwrites the earlier one, so the last wins. The Bean is returned even with
	 * neither tag; null only when the parser can't be made or an exception is thrown.
	 */
	public static Bean parseValueType(InputStream in) {
		Bean bean = null;
		try {
			XmlPullParser parser = createParser(in);
			if (parser != null) {
				Bean tmpB;
				String tag;
				int type = parser.getEventType();
				tmpB = new Bean();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					// Skips events without a name, such as text, so only tags reach the switch.
					if (!TextUtils.isEmpty(tag)) {
						switch (type) {
						case XmlPullParser.START_TAG:
							if ("Value".equals(tag)) {
								tmpB.text = readElementText(parser);
							} else if ("Type".equals(tag)) {
								tmpB.id = readElementText(parser);
							}
							break;
						}
					}
					type = parser.next();
				}
				bean = tmpB;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return bean;
	}

	/**
	 * Sorts Inviter records into three lists according to the most recent SuccessList, PendingList
	 * or TobeInvitedList start tag seen before them. data, extraData1 and extraData2 of the
	 * TaskResult receive the success, pending and to-be-invited lists, each empty rather than null
	 * when nothing matched.
	 */
	public static TaskResult parseInviters(InputStream in) {
		TaskResult taskResult = null;
		try {
			XmlPullParser parser = createParser(in);
			if (parser != null) {
				int type = parser.getEventType();
				TaskResult tmpTR = new TaskResult();
				List<Bean> successList = new ArrayList<Bean>();
				List<Bean> pendingList = new ArrayList<Bean>();
				List<Bean> tobeInvitedList = new ArrayList<Bean>();
				String tag;
				Bean b = null;
				// Starts at 0, so an Inviter that comes before any list marker is filed as a
				// success.
				int curListType = 0;// 0-successList,1-pendingList,2-tobeInvitedList
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					if (!TextUtils.isEmpty(tag)) {
						switch (type) {
						case XmlPullParser.START_TAG:
							if ("SuccessList".equals(tag)) {
								curListType = 0;
							} else if ("Inviter".equals(tag)) {
								b = new Bean();
							} else if (b != null && "InviteId".equals(tag)) {
								b.id = readElementText(parser);
							} else if (b != null && "Name".equals(tag)) {
								b.text = readElementText(parser);
							} else if ("PendingList".equals(tag)) {
								curListType = 1;
							} else if ("TobeInvitedList".equals(tag)) {
								curListType = 2;
							}
							break;
						case XmlPullParser.END_TAG:
							if ("Inviter".equals(tag) && b != null) {
								if (curListType == 0) {
									successList.add(b);
								} else if (curListType == 1) {
									pendingList.add(b);
								} else {
									tobeInvitedList.add(b);
								}
								b = null;
							}
							break;
						}
					}
					type = parser.next();
				}
				tmpTR.data = successList;
				tmpTR.extraData1 = pendingList;
				tmpTR.extraData2 = tobeInvitedList;
				taskResult = tmpTR;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return taskResult;
	}

	/**
	 * Collects one Contact per ContactPersonReturns element, with Name, InvitedId, Identity,
	 * IsDefault and Image mapped onto it. An exception ends the parse with null, the same value
	 * returned for a reply without contacts or an unusable parser.
	 */
	public static ArrayList<Contact> parseContacts(InputStream in) {
		XmlPullParser parser = createParser(in);
		ArrayList<Contact> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				Contact c = null;
				ArrayList<Contact> tmpList = new ArrayList<Contact>();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("ContactPersonReturns".equals(tag)) {
							c = new Contact();
						} else if (c != null) {
							if ("Name".equals(tag)) {
								c.name = readElementText(parser);
							} else if ("InvitedId".equals(tag)) {
								c.id = readElementText(parser);
							} else if ("Identity".equals(tag)) {
								try {
									// A missing or non-numeric Identity is logged and becomes 5.
									c.type = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									c.type = 5;
									LogUtil.logException(e);
								}
							} else if ("IsDefault".equals(tag)) {
								// IsDefault "1" sets isFrist; any other value clears it.
								c.isFrist = "1".equals(readElementText(parser));
							} else if ("Image".equals(tag)) {
								c.headUrl = readElementText(parser);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("ContactPersonReturns".equals(tag) && c != null) {
							tmpList.add(c);
							c = null;
						}
						break;
					}

					type = parser.next();
				}
				if (tmpList.size() != 0) {
					list = tmpList;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Collects one Standard per ReturnKeyValueMessageSearch element, mapping Key, Value, Message
	 * and Search as text and Type and Color as integers. Returns null for no records, an unusable
	 * parser or a logged exception.
	 */
	public static ArrayList<Standard> parseStandards(InputStream in) {
		XmlPullParser parser = createParser(in);
		ArrayList<Standard> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				Standard s = null;
				ArrayList<Standard> standards = new ArrayList<Standard>();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("ReturnKeyValueMessageSearch".equals(tag)) {
							s = new Standard();
						} else if (s != null) {
							if ("Key".equals(tag)) {
								s.label = readElementText(parser);
							} else if ("Value".equals(tag)) {
								s.value = readElementText(parser);
							} else if ("Type".equals(tag)) {
								// A non-numeric Type falls back to 0 without logging.
								try {
									s.type = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									s.type = 0;
								}
							} else if ("Message".equals(tag)) {
								s.message = readElementText(parser);
							} else if ("Search".equals(tag)) {
								s.searchKey = readElementText(parser);
							} else if ("Color".equals(tag)) {
								// A non-numeric Color likewise falls back to 0.
								try {
									s.colorType = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									s.colorType = 0;
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("ReturnKeyValueMessageSearch".equals(tag)
								&& s != null) {
							standards.add(s);
							s = null;
						}
						break;
					}

					type = parser.next();
				}
				if (!standards.isEmpty()) {
					list = standards;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return list;
	}

	/**
	 * Collects one Record per StudentHWReruens element; Date goes to text, Age to content and
	 * Analysis to tips. An empty result and a caught exception both give null.
	 */
	public static List<Record> parseHomeworkRecords(InputStream in) {
		XmlPullParser parser = createParser(in);
		List<Record> records = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<Record> tmpList = new ArrayList<Record>();
				Record r = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("StudentHWReruens".equals(tag)) {
							r = new Record();
						} else if (r != null) {
							if ("Id".equals(tag)) {
								r.id = readElementText(parser);
							} else if ("Date".equals(tag)) {
								r.text = readElementText(parser);
							} else if ("Age".equals(tag)) {
								r.content = readElementText(parser);
							} else if ("Height".equals(tag)) {
								r.height = readElementText(parser);
							} else if ("Weight".equals(tag)) {
								r.weight = readElementText(parser);
							} else if ("Type".equals(tag)) {
								// This flag tests for "0": Type "0" sets isSelf, while "1" or any
								// other text clears it.
								r.isSelf = "0".equals(readElementText(parser));
							} else if ("Month".equals(tag)) {
								r.month = readElementText(parser);
							} else if ("Analysis".equals(tag)) {
								r.tips = readElementText(parser);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("StudentHWReruens".equals(tag) && r != null) {
							tmpList.add(r);
							r = null;
						}
						break;
					}
					type = parser.next();
				}
				if (tmpList.size() != 0) {
					records = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return records;
	}

	/**
	 * Builds a two-level result: each StudentBodyAllReturns becomes a TestItem, and each
	 * StudentBodyOtherReturn inside its ItemList becomes a TestResult on that item. Three pieces
	 * of state travel together, the open item i, the open result list and the open result r, and
	 * each of the three end tags below closes one of them.
	 */
	public static List<TestItem> parseBodyTests(InputStream in) {
		XmlPullParser parser = createParser(in);
		List<TestItem> tests = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<TestItem> tmpList = new ArrayList<TestItem>();
				TestItem i = null;
				List<TestResult> list = null;
				TestResult r = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("StudentBodyAllReturns".equals(tag)) {
							i = new TestItem();
						} else if (i != null) {
							// ItemName and the two container names are tested before the result
							// fields, so an ItemName seen while a result is open still names the
							// item.
							if ("ItemName".equals(tag)) {
								i.text = readElementText(parser);
							} else if ("ItemList".equals(tag)) {
								list = new ArrayList<TestResult>();
							} else if ("StudentBodyOtherReturn".equals(tag)) {
								r = new TestResult();
							} else if (r != null) {
								if ("Age".equals(tag)) {
									r.age = readElementText(parser);
								} else if ("Sex".equals(tag)) {
									r.sex = readElementText(parser);
								} else if ("Chengji".equals(tag)) {
									r.text = readElementText(parser);
								} else if ("Score".equals(tag)) {
									r.content = readElementText(parser);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// A result is stored only while an ItemList is open; otherwise it isn't
						// added anywhere.
						if ("StudentBodyOtherReturn".equals(tag) && r != null
								&& list != null) {
							list.add(r);
							r = null;
						} else if ("ItemList".equals(tag) && list != null) {
							// The finished result list is attached to the item at the ItemList end
							// tag; an item without an ItemList keeps resultList unset.
							i.resultList = list;
							list = null;
						} else if ("StudentBodyAllReturns".equals(tag)
								&& i != null) {
							tmpList.add(i);
							i = null;
						}
						break;
					}

					type = parser.next();
				}
				if (tmpList.size() != 0) {
					tests = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return tests;
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks and decodes it once as GB2312, so a
	 * multi-byte character split across two chunks still decodes correctly. Returns "" when
	 * reading or decoding throws an IOException. The stream is read to its end but not closed
	 * here; that stays with the caller.
	 */
	public static String readGb2312Text(InputStream in) {
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		byte[] bt = new byte[1024];
		String result = "";
		try {
			int readLenght = 0;
			for (;;) {
				readLenght = in.read(bt, 0, bt.length);
				if (readLenght == -1)
					break;
				byteout.write(bt, 0, readLenght);
			}
			// UnsupportedEncodingException is an IOException, so a charset the platform lacks also
			// yields "".
			result = new String(byteout.toByteArray(), "GB2312");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same chunked read as readGb2312Text but decoded as UTF-8; parseStream uses it to turn a JSON
	 * reply into text. Returns "" on an IOException, which parse then turns into null.
	 */
	public static String readUtf8Text(InputStream in) {
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		byte[] bt = new byte[1024];
		String result = "";
		try {
			int readLenght = 0;
			for (;;) {
				readLenght = in.read(bt, 0, bt.length);
				if (readLenght == -1)
					break;
				byteout.write(bt, 0, readLenght);
			}
			result = new String(byteout.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads a comment reply into a TaskResult whose code decides what data holds: 10001 with the
	 * Messages text when Type is 1, missing or non-numeric, otherwise 10000 with the Comment list.
	 * Example: Type "0" with two Comment elements gives code 10000 and a two-item list; Type "1"
	 * gives 10001 and the message. Any exception ends with null.
	 */
	public static TaskResult parseDiscussResult(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult tr = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag, msg = "";
				int discussError = 1;
				TaskResult tmpTr = new TaskResult();
				List<Discuss> tmpList = null;
				Discuss d = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("Messages".equals(tag)) {
							msg = readElementText(parser);
						} else if ("Type".equals(tag)) {
							try {
								discussError = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								discussError = 1;
							}
						} else if ("CommentList".equals(tag)) {
							tmpList = new ArrayList<Discuss>();
						} else if ("Comment".equals(tag)) {
							d = new Discuss();
						} else if (d != null) {
							if ("Id".equals(tag)) {
								d.DiscussId = readElementText(parser);
							} else if ("UserId".equals(tag)) {
								d.DiscussFromUserId = readElementText(parser);
							} else if ("ReplyId".equals(tag)) {
								d.ReplyId = readElementText(parser);
							} else if ("StudentId".equals(tag)) {
								d.DiscussFromStudentId = readElementText(parser);
							} else if ("UserPhone".equals(tag)) {
								d.DiscussFromUserTel = readElementText(parser);
							} else if ("UserIdentity".equals(tag)) {
								d.DiscussFromUserIdentity = readElementText(parser);
							} else if ("UserIdTo".equals(tag)) {
								d.DiscussToUserId = readElementText(parser);
							} else if ("StudentIdTo".equals(tag)) {
								d.DiscussToStudentId = readElementText(parser);
							} else if ("UserToPhone".equals(tag)) {
								d.DiscussToUserTel = readElementText(parser);
							} else if ("UserIdentityTo".equals(tag)) {
								d.DiscussToUserIdentity = readElementText(parser);
							} else if ("Contents".equals(tag)) {
								d.DiscussContent = readElementText(parser);
							} else if ("Created".equals(tag)) {
								d.CreatDate = readElementText(parser);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Comments are kept only after a CommentList start tag; with no
						// CommentList, code 10000 comes with null data.
						if ("Comment".equals(tag) && d != null && tmpList != null) {
							tmpList.add(d);
							d = null;
						}
						break;
					}
					type = parser.next();
				}
				if (discussError == 1) {
					tmpTr.code = 10001;
					tmpTr.data = msg;
				} else {
					tmpTr.code = 10000;
					tmpTr.data = tmpList;
				}
				tr = tmpTr;
			} catch (Exception e) {
			}
		}
		return tr;
	}

	/**
	 * Calls GetBindingStudentsByUsersId over SOAP 1.1 and sorts the students of the reply into
	 * four lists: success, failure, pending and to-be-bound. Returns null when the call throws
	 * IOException or XmlPullParserException or the response is null; otherwise all four lists are
	 * set, each empty when its group is absent. Other runtime failures, such as parseInt throwing
	 * on a non-numeric AuditStatus, are not caught and reach the caller.
	 */
	public static BindReturns getBindingStudents(
			final Context mContext, final String usersId) {
		BindReturns result = null;
		List<Student> successList = new ArrayList<Student>();
		List<Student> failureList = new ArrayList<Student>();
		List<Student> pendingList = new ArrayList<Student>();
		List<Student> tobeBindingList = new ArrayList<Student>();
		// Missing Description and Name values take this localized text as their fallback, which is
		// why a Context is required.
		String unknown = mContext.getResources().getString(R.string.unknown);

		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetBindingStudentsByUsersId");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("UsersId", usersId);

		// dotNet makes ksoap2 encode the request the way .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				"http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx");
		// debug makes the transport keep the raw request and response text, readable afterwards
		// through requestDump and responseDump.
		transport.debug = true;

		try {
			// The SOAP action is the namespace followed by the method name and has to match the
			// one the service declares.
			String method_name = "http://tempuri.org/GetBindingStudentsByUsersId";
			transport.call(method_name, envelope);
			if (envelope.getResponse() != null) {
				// The first property of bodyIn is the method's result element, which holds the
				// four lists.
				SoapObject server = (SoapObject) envelope.bodyIn;
				server = (SoapObject) server.getProperty(0);
				SoapObject sop = NetworkUtil.getSoapObject(server, "SuccessList");
				if(sop != null){
					int count = sop.getPropertyCount();
					SoapObject temp;
					for(int i=0;i<count;i++) {
						temp = (SoapObject) sop.getProperty(i);
						Student student = new Student();
						student.stuId = NetworkUtil.getStringOrDefault(temp,
								"Studentid", "0");
						
						// The fallback given for AuditStatus differs per list: 2 here, 1 for
						// failures, 0 for pending and 3 for to-be-bound.
						student.auditStatus = Integer.parseInt(NetworkUtil.getStringOrDefault(temp,
								"AuditStatus", "2"));
						student.des = NetworkUtil.getStringOrDefault(temp,
								"Description", unknown);
						student.stuName = NetworkUtil.getStringOrDefault(temp,
								"Name", unknown);
						successList.add(student);
					}
				}

				sop = NetworkUtil.getSoapObject(server, "FailureList");
				if(sop != null){
					int count = sop.getPropertyCount();
					SoapObject temp;
					for(int i=0;i<count;i++) {
						temp = (SoapObject) sop.getProperty(i);
						Student student = new Student();
						student.stuId = NetworkUtil.getStringOrDefault(temp,
								"Studentid", "0");
						student.auditStatus = Integer.parseInt(NetworkUtil.getStringOrDefault(temp,
								"AuditStatus", "1"));
						student.des = NetworkUtil.getStringOrDefault(temp,
								"Description", unknown);
						student.stuName = NetworkUtil.getStringOrDefault(temp,
								"Name", unknown);
						failureList.add(student);
					}
				}
				
				sop = NetworkUtil.getSoapObject(server, "PendingList");
				if(sop != null){
					int count = sop.getPropertyCount();
					SoapObject temp;
					for(int i=0;i<count;i++) {
						temp = (SoapObject) sop.getProperty(i);
						Student student = new Student();
						student.stuId = NetworkUtil.getStringOrDefault(temp,
								"Studentid", "0");
						student.auditStatus = Integer.parseInt(NetworkUtil.getStringOrDefault(temp,
								"AuditStatus", "0"));
						student.des = NetworkUtil.getStringOrDefault(temp,
								"Description", unknown);
						student.stuName = NetworkUtil.getStringOrDefault(temp,
								"Name", unknown);
						pendingList.add(student);
					}
				}
				sop = NetworkUtil.getSoapObject(server, "TobebindingList");
				if(sop != null){
					int count = sop.getPropertyCount();
					SoapObject temp;
					for(int i=0;i<count;i++) {
						temp = (SoapObject) sop.getProperty(i);
						Student student = new Student();
						student.stuId = NetworkUtil.getStringOrDefault(temp,
								"Studentid", "0");
						student.auditStatus = Integer.parseInt(NetworkUtil.getStringOrDefault(temp,
								"AuditStatus", "3"));
						student.des = NetworkUtil.getStringOrDefault(temp,
								"Description", unknown);
						student.stuName = NetworkUtil.getStringOrDefault(temp,
								"Name", unknown);
						tobeBindingList.add(student);
					}
				}
				// Reached only after a non-null response, so a null result always means the call
				// failed or returned nothing.
				result = new BindReturns();
				result.successList = successList;
				result.failureList = failureList;
				result.pendingList = pendingList;
				result.tobeBindList = tobeBindingList;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps one class notice SoapObject to a ClassInform, or returns null when the object prints as
	 * "anyType{}", the printed form of an empty ksoap2 object. Contents goes through Html.fromHtml
	 * and toString, so the stored text has its markup removed and entities decoded; the comments
	 * come from NetworkUtil.getDiscussList on the same object.
	 */
	public static ClassInform parseClassInform(final Context context,
			SoapObject property) {

		ClassInform classInform = null;
		String unknown = context.getResources().getString(R.string.unknown);
		String empty = context.getResources().getString(R.string.empty);
		if (!"anyType{}".equals(property.toString())) {

			classInform = new ClassInform();
			classInform.setClassInformId(NetworkUtil.getStringOrDefault(
					property, "TellParentsId", "0"));
			classInform.setTitle(NetworkUtil.getStringOrDefault(property,
					"Title", unknown));
			classInform.setContent(Html.fromHtml(
					NetworkUtil.getStringOrDefault(property, "Contents", empty))
					.toString());
			classInform.setCreateDate(NetworkUtil.getString(property,
					"CreateDate"));
			classInform.setDiscussLs(NetworkUtil.getDiscussList(property));
		}
		return classInform;
	}

	/**
	 * Maps a knowledge-article SoapObject to a KindKnowledgeDetail; the id comes from the caller
	 * rather than the reply and the type id is fixed at "1". Heading becomes the title, Contents
	 * is converted from HTML to plain text, IsPraise falls back to "0", and an empty object gives
	 * null.
	 */
	public static KindKnowledgeDetail parseKnowledgeDetail(
			final Context context, SoapObject result, String knowledgeId) {

		KindKnowledgeDetail knowledgeDetail = null;
		String unknown = context.getResources().getString(R.string.unknown);
		String empty = context.getResources().getString(R.string.empty);
		if (!"anyType{}".equals(result.toString())) {
			knowledgeDetail = new KindKnowledgeDetail();

			knowledgeDetail.title = NetworkUtil.getStringOrDefault(result,
					"Heading", unknown);
			knowledgeDetail.contents = Html.fromHtml(
					NetworkUtil.getStringOrDefault(result, "Contents", empty))
					.toString();
			knowledgeDetail.knowledgeTypeId = "1";
			knowledgeDetail.knowledgeId = knowledgeId;

			knowledgeDetail.isPraise = NetworkUtil.getStringOrDefault(result,
					"IsPraise", "0");
			knowledgeDetail.discussLs = NetworkUtil.getDiscussList(result);
		}
		return knowledgeDetail;
	}
	/**
	 * Builds a PraiseReturns from ReturnType, Message and Praise, with "0" as the fallback for
	 * ReturnType and Praise, and returns null for a null argument. A non-numeric ReturnType makes
	 * parseInt throw NumberFormatException out of this method.
	 */
	public static PraiseReturns parsePraiseReturns(SoapObject result) {

		PraiseReturns praiseReturns = null;
		if (result != null&&!"anyType{}".equals(result)) {
			praiseReturns = new PraiseReturns();

			praiseReturns.returnType = Integer
					.parseInt(NetworkUtil.getStringOrDefault(result,
							"ReturnType", "0"));
			praiseReturns.message = NetworkUtil.getString(result, "Message");
			
			praiseReturns.praise = NetworkUtil.getStringOrDefault(result,
					"Praise", "0");
			
		}
		return praiseReturns;
	}

	/**
	 * Adds the standard values of a reply to an existing Record: HeightStandard, WeightStandard,
	 * Fat stored as figure, FatStandard and Analysis. The record is changed in place and returned;
	 * null is returned when the parser can't be made or a parse exception occurs, and then the
	 * record passed in may already hold some of the new values. A null record is walked without
	 * change and gives null.
	 */
	public static Record fillRecordStandards(InputStream in, Record record) {
		XmlPullParser parser = createParser(in);
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if (record != null) {
							if ("HeightStandard".equals(tag)) {
								record.heightStandard = readElementText(parser);
							} else if ("WeightStandard".equals(tag)) {
								record.weightStandard = readElementText(parser);
							} else if ("Fat".equals(tag)) {
								record.figure = readElementText(parser);
							} else if ("FatStandard".equals(tag)) {
								record.figureStandard = readElementText(parser);
							} else if ("Analysis".equals(tag)) {
								record.tips = readElementText(parser);
							}
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				record = null;
			}
		} else {
			record = null;
		}
		return record;
	}

	/**
	 * Calls the Register service with phone, password and SMS code and returns its Message,
	 * ReturnType and Userid, both numbers falling back to "0". Returns null when the call throws
	 * IOException or XmlPullParserException or returns nothing; a non-numeric ReturnType throws
	 * NumberFormatException to the caller.
	 */
	public static RegisterResult registerUser(final Context mContext,
			String phone, String password, String verificationCode) {
		RegisterResult result = null;
		SoapObject request = new SoapObject("http://tempuri.org/",
				"Register");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("Telephone", phone);
		request.addProperty("Password", password);
		request.addProperty("SMSCode", verificationCode);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				"https://beta.app.example/V_1_1_0/ChildcareAssistant.asmx");
		transport.debug = false; // the exchange carries the password: keep no copy of it

		try {
			String method_name = "http://tempuri.org/Register";
			transport.call(method_name, envelope);
			if (envelope.getResponse() != null) {
				SoapObject server = (SoapObject) envelope.bodyIn;
				// The first property of bodyIn is the result object that holds Message, ReturnType
				// and Userid.
				SoapObject childrenSop = (SoapObject) server.getProperty(0);
				result = new RegisterResult();
				result.message = NetworkUtil.getString(childrenSop, "Message");
				result.returnType = Integer.parseInt(NetworkUtil
						.getStringOrDefault(childrenSop, "ReturnType", "0"));
				result.userId = NetworkUtil.getStringOrDefault(childrenSop,
						"Userid", "0");

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Calls UserLogin_UpdatePassword with the account, SMS code and new password and returns its
	 * Message and ReturnType, the latter falling back to "0"; null when the call fails or has no
	 * response.
	 */
	public static UpdatePasswordResult updatePassword(String account,
			String verificationCode, String newPassword) {

		UpdatePasswordResult result = null;
		SoapObject request = new SoapObject("http://tempuri.org/",
				"UserLogin_UpdatePassword");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("UserName", account);
		request.addProperty("SMSCode", verificationCode);
		request.addProperty("newPwd", newPassword);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				"https://beta.app.example/V_1_1_0/ChildcareAssistant.asmx");
		transport.debug = false; // the exchange carries the password: keep no copy of it

		try {
			String method_name = "http://tempuri.org/UserLogin_UpdatePassword";
			transport.call(method_name, envelope);
			if (envelope.getResponse() != null) {
				SoapObject server = (SoapObject) envelope.bodyIn;
				SoapObject childrenSop = (SoapObject) server.getProperty(0);
				result = new UpdatePasswordResult();
				result.message = NetworkUtil.getString(childrenSop, "Message");
				result.returnType = Integer.parseInt(NetworkUtil
						.getStringOrDefault(childrenSop, "ReturnType", "0"));

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Asks the service to send an SMS code to phone, passing from as SMSType, and returns Message
	 * and ReturnType; null on a failed call or an empty response.
	 */
	public static VerificationCodeResult getRegisterCode(
			final Context mContext, String phone, String from) {

		VerificationCodeResult codeResult = null;
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetRegisterCode");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("Phone", phone);
		request.addProperty("SMSType", from);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				"http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx", 5000);
		transport.debug = true;

		try {
			String method_name = "http://tempuri.org/GetRegisterCode";
			transport.call(method_name, envelope);
			if (envelope.getResponse() != null) {
				SoapObject server = (SoapObject) envelope.bodyIn;
				SoapObject childrenSop = (SoapObject) server.getProperty(0);
				codeResult = new VerificationCodeResult();
				codeResult.message = NetworkUtil
						.getString(childrenSop, "Message");
				codeResult.returnType = Integer.parseInt(NetworkUtil
						.getStringOrDefault(childrenSop, "ReturnType", "0"));

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return codeResult;
	}

	/**
	 * Hands a fresh parser over the login reply to parseUserInfo, which stores the user's fields
	 * in UserSession; returns null when the parser can't be created or parsing fails.
	 */
	public static TaskResult parseUserLogin(InputStream in) {
		TaskResult taskResult = null;
		XmlPullParser parser = createParser(in);
		if (parser != null) {
			taskResult = parseUserInfo(parser);
		}
		return taskResult;
	}

	/**
	 * Calls DeleteMyPicture on a second service path and returns true only when the first property
	 * of the reply reads "true" in any letter case. Any other text, a null response or a caught
	 * exception gives false, so the returned Boolean is never null.
	 */
	public static Boolean deletePicture(final String id) {
		Boolean result = false;
		SoapObject request = new SoapObject("http://tempuri.org/",
				"DeleteMyPicture");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("pictureId", id);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				"http://beta.app.example/V_1_1_0/PrepareEduService.asmx");
		transport.debug = true;
		try {
			String method_name = "http://tempuri.org/DeleteMyPicture";
			transport.call(method_name, envelope);
			if (envelope.getResponse() != null) {
				Object property = ((SoapObject) envelope.bodyIn)
						.getProperty(0);
				result = Boolean.parseBoolean(property.toString());
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the text of the element whose START_TAG the parser is on and leaves the parser on
	 * that element's END_TAG, so the caller's next() moves past it. nextText gives "" for an empty
	 * element and throws XmlPullParserException when the element holds child elements, which ends
	 * the calling parse. nextText normally stops on END_TAG; if it doesn't, nextTag moves on to
	 * the next tag.
	 */
	public static String readElementText(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		String text = parser.nextText();
		if (parser.getEventType() != XmlPullParser.END_TAG) {
			parser.nextTag();
		}
		return text;
	}

	/**
	 * Collects one Info per Notification element and stamps each with the caller's isInform flag
	 * at its end tag. IsLook "1" marks it read, Ntype "1" marks it sent, and a non-numeric
	 * CommentsNum becomes 0. Returns null for no notifications, an unusable parser or a logged
	 * exception.
	 */
	public static List<Info> parseInfoList(InputStream in, boolean isInform) {
		XmlPullParser parser = createParser(in);
		List<Info> infoList = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<Info> tmpList = new ArrayList<Info>();
				Info info = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("Notification".equals(tag)) {
							info = new Info();
						} else if (info != null) {
							if ("NotificationObjId".equals(tag)) {
								info.NotificationObjId = readElementText(parser);
							} else if ("IsLook".equals(tag)) {
								info.isRead = "1".equals(readElementText(parser));
							} else if ("Ntype".equals(tag)) {
								info.isSend = "1".equals(readElementText(parser));
							} else if ("CommentsNum".equals(tag)) {
								String allCommentNum = readElementText(parser);
								try {
									info.discussNum = Integer
											.parseInt(allCommentNum);
								} catch (Exception e) {
									info.discussNum = 0;
								}
							} else if ("NotificationId".equals(tag)) {
								info.id = readElementText(parser);
							} else if ("Title".equals(tag)) {
								info.text = readElementText(parser);
							} else if ("Contents".equals(tag)) {
								info.content = readElementText(parser);
							} else if ("CreateDate".equals(tag)) {
								info.createTime = readElementText(parser);
							} else if ("ReceiveObject".equals(tag)) {
								info.sendTo = readElementText(parser);
							} else if ("SendObject".equals(tag)) {
								info.sendFrom = readElementText(parser);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("Notification".equals(tag)) {
							// isInform comes from the argument, not from the reply, so every entry
							// of one call carries the same value.
							info.isInform = isInform;
							tmpList.add(info);
							info = null;
						}
						break;
					}
					type = parser.next();
				}
				if (!tmpList.isEmpty()) {
					infoList = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return infoList;
	}

	/**
	 * Reads the first element named tag and converts it with Boolean.valueOf, which is true only
	 * for "true" in any letter case. A missing or empty element, or a failed parse, gives false.
	 */
	public static boolean parseBooleanTag(InputStream in, String tag) {
		boolean res = false;
		String resStr = findElementText(in, tag);
		if (!TextUtils.isEmpty(resStr)) {
			res = Boolean.valueOf(resStr).booleanValue();
		}
		return res;
	}

	/**
	 * Returns 0 for null, empty or non-numeric text, e.g. "12" gives 12 while "1.5" gives 0;
	 * getStudentInfo and the count readers rely on this fallback.
	 */
	private static int parseIntSafe(String numStr) {
		int num = 0;
		try {
			num = Integer.parseInt(numStr);
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * Maps one reminder SoapObject to an Alert the way parseClassInform maps a notice, adding the
	 * StudentId and StudentName strings; an empty object gives null.
	 */
	public static Alert parseAlert(final Context context, SoapObject property) {
		Alert alert = null;
		String unknown = context.getResources().getString(R.string.unknown);
		String empty = context.getResources().getString(R.string.empty);
		if (!"anyType{}".equals(property.toString())) {
			alert = new Alert();
			alert.setAlertId(NetworkUtil.getStringOrDefault(property,
					"UserRemindId", "0"));
			alert.setTitle(NetworkUtil.getStringOrDefault(property, "Title",
					unknown));
			alert.setContent(Html.fromHtml(
					NetworkUtil.getStringOrDefault(property, "Contents", empty))
					.toString());
			alert.setCreateDate(NetworkUtil.getString(property, "CreateDate"));
			alert.setStudentIds(NetworkUtil.getString(property, "StudentId"));
			alert.setStudentNames(NetworkUtil
					.getString(property, "StudentName"));
			alert.setDiscussLs(NetworkUtil.getDiscussList(property));

		}
		return alert;
	}

	/**
	 * Always returns a result; the profile fields ImageUrl, Birthday, Age, Height and Weight are
	 * read only when ErrMsg is empty or whitespace, which the code treats as success. Example:
	 * ErrMsg "  " trims to length 0 and the fields are filled; ErrMsg "x" leaves them unset with
	 * errMsg "x".
	 */
	public static KindUpdateResult parseKindUpdateResult(
			SoapObject result) {

		KindUpdateResult kindUpdateResult = new KindUpdateResult();
		String errmsg = NetworkUtil.getString(result, "ErrMsg");
		// The "anyType{}" form of an empty element is turned into "", which counts as no error.
		if ("anyType{}".equals(errmsg)) {
			errmsg = "";
		}
		kindUpdateResult.errMsg = errmsg;
		// A null errmsg skips the profile fields as well.
		if (errmsg != null && errmsg.trim().length() == 0) {
			kindUpdateResult.headUrl= NetworkUtil.getString(result,
					"ImageUrl");
			kindUpdateResult.birthday= NetworkUtil.getString(result,
					"Birthday");
			kindUpdateResult.Age= NetworkUtil.getString(result,
					"Age");
			kindUpdateResult.Height= NetworkUtil.getString(result,
					"Height");
			kindUpdateResult.Weight= NetworkUtil.getString(result,
					"Weight");
		}
		return kindUpdateResult;

	}

	/**
	 * Calls GetStudentByStudentid with the phone and student id and copies the fields of the reply
	 * into a StudentInfo. Returns null when the call fails, the response is null, or the result is
	 * null or prints as "anyType{}". StudentId and ClassId fall back to "0"; IsDelete and
	 * IsSharePic go through parseIntSafe, so a missing or non-numeric value becomes 0.
	 */
	public static StudentInfo getStudentInfo(final Context mContext,
			final String stuId,String telPhone) {
		StudentInfo studentInfo = null;

		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetStudentByStudentid");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("Telephone", telPhone);
		request.addProperty("Studentid", stuId);
		LogUtil.info("Telephone= " +telPhone+"    studentid="+stuId);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				"http://beta.app.example/V_1_1_0/ChildcareAssistant.asmx");
		transport.debug = true;

		try {
			String method_name = "http://tempuri.org/GetStudentByStudentid";
			transport.call(method_name, envelope);
			if (envelope.getResponse() != null) {
				SoapObject server = (SoapObject) envelope.bodyIn;
				SoapObject property = (SoapObject) server.getProperty(0);
				
				if (property != null && !"anyType{}".equals(property.toString())) {

					studentInfo = new StudentInfo();

					String StudentId = NetworkUtil.getStringOrDefault(property,
							"StudentId", "0");
					String ClassId = NetworkUtil.getStringOrDefault(property,
							"ClassId", "0");
					String Name = NetworkUtil.getString(property,
							"Name");
					String Nation = NetworkUtil.getString(property,
							"Nation");
					String Sex = NetworkUtil.getString(property,
							"Sex");
					String Birthday = NetworkUtil.getString(property,
							"Birthday");
					String HeadUrl = NetworkUtil.getString(property, "HeadUrl");
					String MamaName = NetworkUtil.getString(property,
							"MamaName");
					String FatherName = NetworkUtil.getString(property,
							"FatherName");
					String MamaPhone = NetworkUtil.getString(property,
							"MamaPhone");
					String FatherPhone = NetworkUtil.getString(property,
							"FatherPhone");
					String MamaWorkUnit = NetworkUtil.getString(property,
							"MamaWorkUnit");
					String FatherWorkUnit = NetworkUtil.getString(property,
							"FatherWorkUnit");
					String HouseAddress = NetworkUtil.getString(property,
							"HouseAddress");

					String Remark = NetworkUtil.getString(property,
							"Remark");

					String ClassName = NetworkUtil.getString(property,
							"ClassName");
					String CreateDate = NetworkUtil.getString(property,
							"CreateDate");

					String IsDelete = NetworkUtil.getString(property,
							"IsDelete");

					String Kind_AdminId = NetworkUtil.getString(property,
							"Kind_AdminId");
					String App_UloginId = NetworkUtil.getString(property,
							"App_UloginId");

					String IsSharePic = NetworkUtil.getString(property,
							"IsSharePic");

					String StuHeadPic = NetworkUtil.getString(property,
							"StuHeadPic");
					String Grade = NetworkUtil.getString(property,
							"Grade");
					String AreaId = NetworkUtil.getString(property,
							"AreaId");
					String CityId = NetworkUtil.getString(property,
							"CityId");
					String ProvinceId = NetworkUtil.getString(property,
							"ProvinceId");
					String Identity = NetworkUtil.getString(property,
							"Identity");
					String Address = NetworkUtil.getString(property,
							"Address");
					String Kind_SchoolName = NetworkUtil.getString(property,
							"Kind_SchoolName");

					studentInfo.stuId = StudentId;
					studentInfo.cityId = CityId;
					studentInfo.classId = ClassId;
					studentInfo.app_uloginId = App_UloginId;
					studentInfo.areaId = AreaId;
					studentInfo.createDate = CreateDate;
					studentInfo.grade = Grade;
					studentInfo.headUrl = HeadUrl;
					studentInfo.identity = Identity;
					studentInfo.isDelete = parseIntSafe(IsDelete);
					studentInfo.IsSharePic = parseIntSafe(IsSharePic);
					studentInfo.provinceId = ProvinceId;
					studentInfo.stuHeadPic = StuHeadPic;
					studentInfo.name = Name;
					studentInfo.sex = Sex;
					studentInfo.nation = Nation;
					studentInfo.birthday = Birthday;
					// The Mama values fill the mother fields and the Father values the father
					// fields.
					studentInfo.motherName = MamaName;
					studentInfo.fatherName = FatherName;
					studentInfo.motherPhone = MamaPhone;
					studentInfo.fatherPhone = FatherPhone;
					studentInfo.motherWorkUnit = MamaWorkUnit;
					studentInfo.fatherWorkUnit = FatherWorkUnit;
					studentInfo.houseAddress = HouseAddress;
					studentInfo.remark = Remark;
					studentInfo.className = ClassName;
					studentInfo.address = Address;
					studentInfo.kind_SchoolName = Kind_SchoolName;
					studentInfo.kind_adminId = Kind_AdminId;

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return studentInfo;
	}

	/**
	 * Scans for the first element named elementName anywhere in the document and returns its text
	 * at once, leaving the rest of the stream unread. Returns null when no such element exists,
	 * the parser can't be made or an exception is caught, including the one a null elementName
	 * raises at the first tag.
	 */
	public static String findElementText(InputStream in, String elementName) {
		String result = null;
		try {
			XmlPullParser parser = createParser(in);
			if (parser != null) {
				int type = parser.getEventType();
				String tag;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					if (!TextUtils.isEmpty(tag)) {
						switch (type) {
						case XmlPullParser.START_TAG:
							if (elementName.equals(tag)) {
								return readElementText(parser);
							}
							break;
						}
					}
					type = parser.next();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return result;
	}

	/**
	 * Collects one UsersBoundReturns per element of that name; EducationName is stored as school,
	 * StudentsAvatar as studentAvatar, and IsDefault "1" marks the current child. Null for an
	 * empty reply, an unusable parser or a logged exception.
	 */
	public static ArrayList<UsersBoundReturns> parseUsersBound(InputStream in) {
		XmlPullParser parser = createParser(in);
		ArrayList<UsersBoundReturns> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				UsersBoundReturns s = null;
				ArrayList<UsersBoundReturns> tmpList = new ArrayList<UsersBoundReturns>();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("UsersBoundReturns".equals(tag)) {
							s = new UsersBoundReturns();
						} else if (s != null) {
							if ("UsersConcernsId".equals(tag)) {
								s.usersConcernsId = readElementText(parser);
							} else if ("UsersId".equals(tag)) {
								s.userId = readElementText(parser);
							} else if ("ConcernsStudentId".equals(tag)) {
								s.concernsStudentId = readElementText(parser);
							} else if ("StudentName".equals(tag)) {
								s.studentName = readElementText(parser);
							} else if ("StudentsAvatar".equals(tag)) {
								s.studentAvatar = readElementText(parser);
							} else if ("EducationName".equals(tag)) {
								s.school = readElementText(parser);
							} else if ("ClassName".equals(tag)) {
								s.className = readElementText(parser);
							} else if ("IsDefault".equals(tag)) {
								s.isCurrent = "1".equals(readElementText(parser));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("UsersBoundReturns".equals(tag) && s != null) {
							tmpList.add(s);
							s = null;
						}
						break;
					}

					type = parser.next();
				}
				if (!tmpList.isEmpty()) {
					list = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return list;
	}

	/**
	 * Reads Comment elements from a parser the caller has already advanced, normally to a
	 * CommentList start tag, and returns with the parser on that list's end tag. Without such an
	 * end tag it reads on to the end of the document. Returns null when no comment was read or an
	 * exception was logged; after an exception the parser stays wherever it failed.
	 */
	public static List<Discuss> parseDiscussList(XmlPullParser parser) {
		List<Discuss> list = null;
		List<Discuss> tmpList = new ArrayList<Discuss>();
		Discuss d = null;
		try {
			int type = parser.getEventType();
			String tag;
			loop: while (type != XmlPullParser.END_DOCUMENT) {
				tag = parser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("Comment".equals(tag)) {
						d = new Discuss();
					} else if (d != null) {
						if ("Id".equals(tag)) {
							d.DiscussId = readElementText(parser);
						} else if ("UserId".equals(tag)) {
							d.DiscussFromUserId = readElementText(parser);
						} else if ("StudentId".equals(tag)) {
							d.DiscussFromStudentId = readElementText(parser);
						} else if ("UserPhone".equals(tag)) {
							d.DiscussFromUserTel = readElementText(parser);
						} else if ("UserIdentity".equals(tag)) {
							d.DiscussFromUserIdentity = readElementText(parser);
						} else if ("ReplyId".equals(tag)) {
							d.ReplyId = readElementText(parser);
						} else if ("UserIdTo".equals(tag)) {
							d.DiscussToUserId = readElementText(parser);
						} else if ("StudentIdTo".equals(tag)) {
							d.DiscussToStudentId = readElementText(parser);
						} else if ("UserToPhone".equals(tag)) {
							d.DiscussToUserTel = readElementText(parser);
						} else if ("UserIdentityTo".equals(tag)) {
							d.DiscussToUserIdentity = readElementText(parser);
						} else if ("Contents".equals(tag)) {
							d.DiscussContent = readElementText(parser);
						} else if ("Created".equals(tag)) {
							d.CreatDate = readElementText(parser);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Comment".equals(tag)) {
						// A Comment end follows its start, so d is set here; the Discuss is added
						// even when none of its fields matched.
						tmpList.add(d);
						d = null;
					} else if ("CommentList".equals(tag)) {
						// stop at the end of the comment list; the caller keeps parsing from here
						break loop;
					}
					break;
				}

				type = parser.next();
			}
			if (tmpList.size() != 0) {
				list = tmpList;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return list;
	}

	/**
	 * Reads a bind request reply into one ApplyBindReturns, created before the loop so it is
	 * returned even when no tag matched. ReturnType falls back to 3 when non-numeric;
	 * IsOpenSystem, IsFirstGuardian and IsInvited are true only for "1". Null means the parser
	 * couldn't be made or an exception was logged.
	 */
	public static ApplyBindReturns parseApplyBind(InputStream in) {
		XmlPullParser parser = createParser(in);
		ApplyBindReturns applyBindReturns = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				applyBindReturns = new ApplyBindReturns();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("Message".equals(tag)) {
							applyBindReturns.message = readElementText(parser);
						} else if ("ReturnType".equals(tag)) {
							try {
								applyBindReturns.returnType = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								applyBindReturns.returnType = 3;
							}
						}else if ("IsOpenSystem".equals(tag)) {
							applyBindReturns.IsOpen = "1".equals(readElementText(parser));
						}else if("SchoolAbbrevi".equals(tag)){
							applyBindReturns.SchoolAbbrevi = readElementText(parser);
						}else if("HeadUrl".equals(tag)){
							applyBindReturns.HeadUrl = readElementText(parser);
						}else if("Weight".equals(tag)){
							applyBindReturns.Weight = readElementText(parser);
						}else if("Height".equals(tag)){
							applyBindReturns.Height = readElementText(parser);
						}else if("Age".equals(tag)){
							applyBindReturns.Age = readElementText(parser);
						}else if("IsFirstGuardian".equals(tag)){
							applyBindReturns.isFirst = "1".equals(readElementText(parser));
						}else if("IsInvited".equals(tag)){
							applyBindReturns.isInvited = "1".equals(readElementText(parser));
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				applyBindReturns = null;
			}
		}

		return applyBindReturns;
	}

	/**
	 * Maps a knowledge SoapObject that carries images: title, the ids with "0" as fallback,
	 * Contents and Contents1 as sent, dates, praise values and the comment list. ImgUrlClassList
	 * becomes an array with one ImgUrl per child, left null when the list is absent or empty. An
	 * empty object gives null.
	 */
	public static KindKnowledgeDetail parseKnowledgeWithImages(
			Context context, SoapObject property) {

		KindKnowledgeDetail knowledgeDetail = null;
		String unknown = context.getResources().getString(R.string.unknown);
		String empty = context.getResources().getString(R.string.empty);
		if (!"anyType{}".equals(property.toString())) {
			knowledgeDetail = new KindKnowledgeDetail();
			knowledgeDetail.title = NetworkUtil.getStringOrDefault(property,
					"Title", unknown);

			knowledgeDetail.knowledgeId = NetworkUtil.getStringOrDefault(
					property, "KnowledgetId", "0");
			knowledgeDetail.knowledgeTypeId = NetworkUtil.getStringOrDefault(
					property, "KnowledgeTypeId", "0");

			knowledgeDetail.contents = NetworkUtil.getStringOrDefault(property,
					"Contents", empty);
			knowledgeDetail.contents1 = NetworkUtil.getString(property,
					"Contents1");
			knowledgeDetail.created = NetworkUtil.getString(property, "Created");
			knowledgeDetail.modified = NetworkUtil.getString(property,
					"Modified");

			SoapObject sp = NetworkUtil.getSoapObject(property, "ImgUrlClassList");
			String imageUrl[] = null;
			if (sp!= null && !"anyType{}".equals(sp.toString())) {
				// The array is sized by the child count, e.g. three children give three slots
				// filled in order.
				imageUrl = new String[sp.getPropertyCount()];
				SoapObject object;
				for (int i = 0, size = imageUrl.length; i < size; i++) {
					object = (SoapObject) sp.getProperty(i);
					imageUrl[i] = NetworkUtil.getString(object, "ImgUrl");
				}
			}
			knowledgeDetail.imageurl = imageUrl;
			knowledgeDetail.praise = NetworkUtil.getStringOrDefault(property,
					"Praise", "0");
			knowledgeDetail.isPraise = NetworkUtil.getStringOrDefault(property,
					"IsPraise", "0");
			knowledgeDetail.discussLs = NetworkUtil.getDiscussList(property);
		}
		return knowledgeDetail;
	}

	/**
	 * Copies the login reply into the static UserSession fields as each element is met; fields
	 * absent from the reply keep what an earlier call stored. The returned TaskResult carries only
	 * the ErrMsg text in data. On an exception it returns null, yet the fields written before the
	 * failure stay changed, so UserSession may be partly updated.
	 */
	private static TaskResult parseUserInfo(XmlPullParser parser) {
		TaskResult taskResult = null;
		try {
			int type = parser.getEventType();
			String tag;
			taskResult = new TaskResult();
			while (type != XmlPullParser.END_DOCUMENT) {
				tag = parser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("UserId".equals(tag)) {
						UserSession.userId = readElementText(parser);
					} else if ("UserName".equals(tag)) {
						UserSession.userName = readElementText(parser).trim();
					} else if ("Telephone".equals(tag)) {
						// The telephone also becomes the account name.
						UserSession.telephone = readElementText(parser);
						UserSession.account = UserSession.telephone;
					} else if ("Password".equals(tag)) {
						UserSession.password = readElementText(parser);
					} else if ("Birthday".equals(tag)) {
						UserSession.birthday = readElementText(parser);
					} else if ("EducationId".equals(tag)) {
						UserSession.kindAdminId = readElementText(parser);
					} else if ("EducationName".equals(tag)) {
						UserSession.educationName = readElementText(parser);
					} else if ("Nickname".equals(tag)) {
						UserSession.nickname = readElementText(parser);
					} else if ("ImageUrl".equals(tag)) {
						UserSession.headUrl = readElementText(parser);
					} else if ("UserType".equals(tag)) {
						// A non-numeric UserType falls back to 1.
						try {
							UserSession.userType = Integer
									.parseInt(readElementText(parser));
						} catch (Exception e) {
							UserSession.userType = 1;
						}
					} else if ("ClassName".equals(tag)) {
						UserSession.className = readElementText(parser);
					} else if ("StuName".equals(tag)) {
						UserSession.kidName = readElementText(parser);
					} else if ("ClassId".equals(tag)) {
						UserSession.classId = readElementText(parser);
					} else if ("Status".equals(tag)) {
						// A non-numeric Status falls back to bindStatus 3.
						try {
							UserSession.bindStatus = Integer
									.parseInt(readElementText(parser));
						} catch (Exception e) {
							UserSession.bindStatus = 3;
						}
					} else if ("StuId".equals(tag)) {
						UserSession.studentId = readElementText(parser);
					} else if ("childid".equals(tag)) {
						UserSession.childId = readElementText(parser);
					} else if ("Sex".equals(tag)) {
						UserSession.sex = readElementText(parser);
					} else if ("Identity".equals(tag)) {
						UserSession.identity = readElementText(parser);
					} else if ("IsOpenSystem".equals(tag)) {
						UserSession.isOpenSystem = "1".equals(readElementText(parser));
					} else if ("SchoolAbbreviation".equals(tag)) {
						UserSession.schoolAbbreviation = readElementText(parser);
					} else if ("Height".equals(tag)) {
						UserSession.height = readElementText(parser);
					} else if ("Weight".equals(tag)) {
						UserSession.weight = readElementText(parser);
					} else if ("Age".equals(tag)) {
						UserSession.age = readElementText(parser);
					} else if ("ADUrl".equals(tag)) {
						UserSession.adUrl = readElementText(parser);
					} else if ("Email".equals(tag)) {
						UserSession.email = readElementText(parser);
					} else if ("IsFirstGuardian".equals(tag)) {
						UserSession.isFirstGuardian = "1".equals(readElementText(parser));
					} else if ("IsInvited".equals(tag)) {
						// IsInvited is true for any text but "0", the empty string included, while
						// the other flags here need exactly "1".
						UserSession.isInvited = !"0".equals(readElementText(parser));
					} else if ("ErrMsg".equals(tag)) {
						taskResult.data =readElementText(parser);
					}else if("ProvinceID".equals(tag)){
						UserSession.provinceId = readElementText(parser);
					}else if("Province".equals(tag)){
						UserSession.province = readElementText(parser);
					}else if("CityID".equals(tag)){
						UserSession.cityId = readElementText(parser);
					}else if("City".equals(tag)){
						UserSession.city = readElementText(parser);
					}else if("AreaID".equals(tag)){
						UserSession.areaId = readElementText(parser);
					}else if("Area".equals(tag)){
						UserSession.area = readElementText(parser);
					}else if("Address".equals(tag)){
						UserSession.address = readElementText(parser);
					}else if("ProfessionalDegree".equals(tag)){
						UserSession.education = readElementText(parser);
					}else if("Job".equals(tag)){
						UserSession.job = readElementText(parser);
					}else if("Company".equals(tag)){
						UserSession.company = readElementText(parser);
					}else if("ParentsImage".equals(tag)){
						UserSession.parentsImage = readElementText(parser);
					}else if("ParentBirthday".equals(tag)){
						UserSession.parentBirthday = readElementText(parser);
					}else if ("IsOpenInteract".equals(tag)){
						// IsOpenInteract is read as two bit flags: bit 0 sets interactFlagOne and
						// bit 1 sets interactFlagTwo. Example: 3 gives n1 = 1 and n2 = 1, both on;
						// 2 gives n1 = 0 and n2 = 1, only the second; 0 or a non-numeric value
						// turns both off.
						int interactFlag = 0;
						try {
							interactFlag = Integer.parseInt(readElementText(parser));
						} catch (Exception e) {
							interactFlag = 0;
						}
						if(interactFlag == 0){
							UserSession.interactFlagOne = false;
							UserSession.interactFlagTwo = false;
						}else {
							// For a negative value the Java remainder is negative, e.g. -1 % 2 is
							// -1, so n1 isn't 1 and the flag is cleared.
							int n1 = interactFlag%2;
							int n2 = (interactFlag/2)%2;
							if(n1 == 1){
								UserSession.interactFlagOne = true;
							}else {
								UserSession.interactFlagOne = false;
							}
							if(n2 == 1){
								UserSession.interactFlagTwo = true;
							}else {
								UserSession.interactFlagTwo = false;
							}
						}
					}else if ("IsHaveMetricsData".equals(tag)){
						UserSession.isHaveMetricsData = "1".equals(readElementText(parser));
					}
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			LogUtil.logException(e);
			taskResult = null;
		}
		return taskResult;
	}

	/**
	 * Flattens two groups into one list: the entries of AskForLeaveContentList come first with id
	 * 0, then the entries of each month in HistoryAskForLeaveList, tagged with its YearMonth and
	 * an id equal to its position plus one. Example: month A with two entries and month B with one
	 * add ids 1, 1, 2. The list is never null; it is empty when neither group exists.
	 */
	public static ArrayList<LeaveHistory> parseLeaveHistory(SoapObject result) {
		ArrayList<LeaveHistory> list = new ArrayList<LeaveHistory>();
		SoapObject sop = null;
		if (result.hasProperty("AskForLeaveContentList")) {
			sop = (SoapObject) result.getProperty("AskForLeaveContentList");
		}
		if (sop != null) {
			LeaveHistory history;
			for (int i = 0, size = sop.getPropertyCount(); i < size; i++) {
				SoapObject temp = (SoapObject) sop.getProperty(i);
				history = parseLeave(temp);
				history.id = 0;
				list.add(history);
			}
		}
		sop = null;
		if (result.hasProperty("HistoryAskForLeaveList")) {
			sop = (SoapObject) result.getProperty("HistoryAskForLeaveList");
		}
		if (sop != null) {
			SoapObject child;
			SoapObject current;
			SoapObject temp;
			LeaveHistory history;
			for (int i = 0, size = sop.getPropertyCount(); i < size; i++) {
				current = (SoapObject) sop.getProperty(i);
				if (current.hasProperty("AskForLeaveContentList")) {
					child = (SoapObject) current
							.getProperty("AskForLeaveContentList");
				} else {
					child = null;
				}
				// history only carries the month's id and date to its entries and is never added
				// itself, so a month without entries leaves nothing in the list.
				history = new LeaveHistory();
				history.id = i + 1;
				history.date = NetworkUtil.getString(current, "YearMonth");
				if (child != null) {
					LeaveHistory h;
					for (int j = 0; j < child.getPropertyCount(); j++) {
						h = new LeaveHistory();
						h.id = history.id;
						h.date = history.date;
						temp = (SoapObject) child.getProperty(j);
						h.leaveId = NetworkUtil.getStringOrDefault(temp, "id",
								"0");
						h.content = NetworkUtil.getString(temp, "Content");
						h.isNew = NetworkUtil.getString(temp, "isNew");
						list.add(h);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Reads the id (fallback "0"), Content and isNew of one entry; parseLeaveHistory then sets id
	 * to 0 and leaves date unset.
	 */
	private static LeaveHistory parseLeave(SoapObject temp) {
		LeaveHistory h = new LeaveHistory();
		h.leaveId = NetworkUtil.getStringOrDefault(temp, "id", "0");
		h.content = NetworkUtil.getString(temp, "Content");
		h.isNew = NetworkUtil.getString(temp, "isNew");
		return h;
	}

	/**
	 * Reads the same kind of reply as parseUserInfo, but into a StudentInfoOfBind stored in
	 * extraData1 instead of UserSession, with ErrMsg in data. UserType and Status fall back to 1
	 * and 3. IsOpenInteract counts here as one flag that is on only for "1", whereas parseUserInfo
	 * splits it into two bits.
	 */
	public static TaskResult parseStudentBind(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				StudentInfoOfBind bind = new StudentInfoOfBind();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("Birthday".equals(tag)) {
							bind.birthday = readElementText(parser);
						} else if ("EducationId".equals(tag)) {
							bind.schoolId = readElementText(parser);
						} else if ("EducationName".equals(tag)) {
							bind.schoolName = readElementText(parser);
						} else if ("ImageUrl".equals(tag)) {
							bind.headUrl = readElementText(parser);
						} else if ("UserType".equals(tag)) {
							try {
								bind.stuType = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								bind.stuType = 1;
							}
						} else if ("ClassName".equals(tag)) {
							bind.className = readElementText(parser);
						} else if ("StuName".equals(tag)) {
							bind.stuName = readElementText(parser);
						} else if ("ClassId".equals(tag)) {
							bind.classId = readElementText(parser);
						} else if ("Status".equals(tag)) {
							try {
								bind.status = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								bind.status = 3;
							}
						} else if ("StuId".equals(tag)) {
							bind.stuId = readElementText(parser);
						} else if ("childid".equals(tag)) {
							bind.childId = readElementText(parser);
						} else if ("Identity".equals(tag)) {
							bind.identity = readElementText(parser);
						} else if ("IsOpenSystem".equals(tag)) {
							bind.IsOpen = "1".equals(readElementText(parser));
						} else if ("SchoolAbbreviation".equals(tag)) {
							bind.SchoolAbbrevi = readElementText(parser);
						} else if ("Height".equals(tag)) {
							bind.Height = readElementText(parser);
						} else if ("Weight".equals(tag)) {
							bind.Weight = readElementText(parser);
						} else if ("Age".equals(tag)) {
							bind.Age = readElementText(parser);
						} else if ("IsFirstGuardian".equals(tag)) {
							bind.isFirst = "1".equals(readElementText(parser));
						} else if ("IsOpenInteract".equals(tag)) {
							bind.haveInteraction = "1".equals(readElementText(parser));
						} else if ("IsHaveMetricsData".equals(tag)) {
							bind.IsHaveMetricsData = "1".equals(readElementText(parser));
						} else if ("Sex".equals(tag)) {
							bind.Sex = readElementText(parser);
						} else if ("ErrMsg".equals(tag)) {
							taskResult.data = readElementText(parser);
						}
						break;
					}
					type = parser.next();
				}
				taskResult.extraData1 = bind;
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Returns a TaskResult whose data is the trimmed text of the last ErrMsg element, unset when
	 * there is none; null when the parser can't be made or an exception was logged.
	 */
	public static TaskResult parseErrMsg(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("ErrMsg".equals(tag)) {
							taskResult.data = readElementText(parser).trim();
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Fills a six-slot count array: slot 0 from DailyObvMgrNum and slot 2 from HealthyRecipes,
	 * both through parseIntSafe, while every other slot ends as 0. The array is returned in data.
	 */
	public static TaskResult parseHomeCounts(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				int[] counts = new int[6];
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("DailyObvMgrNum".equals(tag)) {
							counts[0] = parseIntSafe(readElementText(parser));
						} else if ("PhysicalCheckMgrNum".equals(tag)) {
							counts[1] = 0;
						} else if ("HealthyRecipes".equals(tag)) {
							counts[2] = parseIntSafe(readElementText(parser));
						} else if ("HealthyRecipes".equals(tag)) {
							counts[3] = 0;
						}
						break;
					}
					type = parser.next();
				}
				counts[4] = 0;
				counts[5] = 0;
				taskResult.data = counts;
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Fills an eight-slot count array in a fixed order, OnlineLeaveNum, CurriculumNum,
	 * ParentalKnowledgeNum, GrowUpArchivesNum, NotificationNum, SchoolphotosNum, SpecialNum and
	 * VideoNum for slots 0 to 7. Missing or non-numeric values stay 0; e.g. a reply with only
	 * NotificationNum 4 gives [0,0,0,0,4,0,0,0].
	 */
	public static TaskResult parseMenuCounts(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				int[] counts = new int[8];
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("OnlineLeaveNum".equals(tag)) {
							counts[0] = parseIntSafe(readElementText(parser));
						} else if ("CurriculumNum".equals(tag)) {
							counts[1] = parseIntSafe(readElementText(parser));
						} else if ("ParentalKnowledgeNum".equals(tag)) {
							counts[2] = parseIntSafe(readElementText(parser));
						} else if ("GrowUpArchivesNum".equals(tag)) {
							counts[3] = parseIntSafe(readElementText(parser));
						} else if ("NotificationNum".equals(tag)) {
							counts[4] = parseIntSafe(readElementText(parser));
						} else if ("SchoolphotosNum".equals(tag)) {
							counts[5] = parseIntSafe(readElementText(parser));
						} else if ("SpecialNum".equals(tag)) {
							counts[6] = parseIntSafe(readElementText(parser));
						} else if ("VideoNum".equals(tag)) {
							counts[7] = parseIntSafe(readElementText(parser));
						}
						break;
					}
					type = parser.next();
				}
				taskResult.data = counts;
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Creates a pull parser over the stream with UTF-8 given as the input encoding; returns null
	 * when XmlPullParserException is thrown, and the callers here test for that before parsing.
	 */
	public static XmlPullParser createParser(InputStream in) {
		XmlPullParser parser = null;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "UTF-8");
		} catch (XmlPullParserException e) {
			parser = null;
		}
		return parser;
	}

	/**
	 * Returns the integer text of the last start tag whose content parses as an int, or -1 when
	 * none does. A tag whose content isn't a number or holds child elements makes the inner read
	 * throw; that is logged and the scan goes on. Example: <int>7</int> gives 7.
	 */
	public static int parseIntElement(InputStream in) {
		int value = -1;
		XmlPullParser parser = createParser(in);
		if (parser != null) {
			try {
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						try {
							value = Integer.parseInt(readElementText(parser));
						} catch (Exception e) {
							LogUtil.logException(e);
						}
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				value = -1;
			}
		}

		return value;
	}

	/**
	 * Reads a single StuGrowUpArchives record; a later record replaces an earlier one, since each
	 * start tag creates a new object. Returns null when none was found, when its Id is "0", or on
	 * a logged exception. An Id that never appears leaves id null, which is not "0", so that
	 * record is returned.
	 */
	public static GrowDossier parseGrowDossier(InputStream in) {
		XmlPullParser parser = createParser(in);
		GrowDossier gd = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("StuGrowUpArchives".equals(tag)) {
							gd = new GrowDossier();
						} else if (gd != null) {
							if ("Id".equals(tag)) {
								gd.id = readElementText(parser);
							} else if ("GrowName".equals(tag)) {
								gd.title = readElementText(parser);
							} else if ("Content".equals(tag)) {
								gd.contents = readElementText(parser);
							} else if ("IsRemark".equals(tag)) {
								gd.isEvaluate = "1".equals(readElementText(parser));
							} else if ("SchoolPic".equals(tag)) {
								gd.schoolPic = readElementText(parser);
							} else if ("FamilyPic".equals(tag)) {
								gd.familiaPic = readElementText(parser);
							}
						}
						break;
					}
					type = parser.next();
				}
				if (gd != null && !"0".equals(gd.id)) {

				} else {
					gd = null;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				gd = null;
			}
		}
		return gd;
	}

	/**
	 * Reads one detailed StuGrowUpArchivesReturns record with its parent remarks and comments.
	 * Remarks come from ParentRemarks entries and are attached at the Remarks end tag; comments
	 * come from Comment entries and are attached at the CommentList end tag. Null is returned for
	 * no record, an Id of "0" or a logged exception.
	 */
	public static GrowDossier parseGrowDossierDetail(InputStream in) {
		XmlPullParser parser = createParser(in);
		GrowDossier gd = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				// hasBegin routes the Contents tag: it stays false until the record's own Contents
				// is read or a CommentList opens, so the first Contents fills gd.contents and
				// later ones inside a Comment fill the comment text. It goes false again at the
				// CommentList end.
				boolean hasBegin = false;
				Evaluate e = null;
				List<Evaluate> eList = new ArrayList<Evaluate>();
				Discuss d = null;
				List<Discuss> dList = new ArrayList<Discuss>();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("StuGrowUpArchivesReturns".equals(tag)) {
							gd = new GrowDossier();
						} else if (gd != null) {
							if ("StuGrowUpArchivesId".equals(tag)) {
								gd.id = readElementText(parser);
							} else if ("StuGrowUpArchivesName".equals(tag)) {
								gd.title = readElementText(parser);
							} else if ("Contents".equals(tag) && !hasBegin) {
								gd.contents = readElementText(parser);
								hasBegin = true;
							} else if ("ParentRemarks".equals(tag)) {
								e = new Evaluate();
							} else if (e != null) {
								if ("ParentRemark".equals(tag)) {
									e.content = readElementText(parser);
								} else if ("Relation".equals(tag)) {
									e.identity = readElementText(parser);
								} else if ("CreateDate".equals(tag)) {
									e.time = readElementText(parser);
								}
							} else if ("CommentList".equals(tag)) {
								hasBegin = true;
							} else if ("Comment".equals(tag)) {
								d = new Discuss();
							} else if (d != null && "Id".equals(tag)) {
								d.DiscussId = readElementText(parser);
							} else if (d != null && "UserId".equals(tag)) {
								d.DiscussFromUserId = readElementText(parser);
							} else if (d != null && "StudentId".equals(tag)) {
								d.DiscussFromStudentId = readElementText(parser);
							} else if (d != null && "UserPhone".equals(tag)) {
								d.DiscussFromUserTel = readElementText(parser);
							} else if (d != null && "UserIdentity".equals(tag)) {
								d.DiscussFromUserIdentity = readElementText(parser);
							} else if (d != null && "ReplyId".equals(tag)) {
								d.ReplyId = readElementText(parser);
							} else if (d != null && "UserIdTo".equals(tag)) {
								d.DiscussToUserId = readElementText(parser);
							} else if (d != null && "StudentIdTo".equals(tag)) {
								d.DiscussToStudentId = readElementText(parser);
							} else if (d != null && "UserToPhone".equals(tag)) {
								d.DiscussToUserTel = readElementText(parser);
							} else if (d != null && "UserIdentityTo".equals(tag)) {
								d.DiscussToUserIdentity = readElementText(parser);
							} else if (d != null && "Contents".equals(tag) && hasBegin) {
								d.DiscussContent = readElementText(parser);
							} else if (d != null && "Created".equals(tag)) {
								d.CreatDate = readElementText(parser);
							} else if ("SchoolPic".equals(tag)) {
								gd.schoolPic = readElementText(parser);
							} else if ("FamilyPic".equals(tag)) {
								gd.familiaPic = readElementText(parser);
							} else if ("IsRemark".equals(tag)) {
								gd.isEvaluate = "1".equals(readElementText(parser));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("ParentRemarks".equals(tag) && e != null) {
							eList.add(e);
							e = null;
						} else if ("Remarks".equals(tag) && gd != null) {
							gd.evaluates = eList;
						} else if ("Comment".equals(tag) && d != null) {
							dList.add(d);
							d = null;
						} else if ("CommentList".equals(tag) && gd != null) {
							gd.discusses = dList;
							hasBegin = false;
						}
						break;
					}

					type = parser.next();
				}
				if (gd != null && !"0".equals(gd.id)) {

				} else {
					gd = null;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				gd = null;
			}
		}
		return gd;
	}

	/**
	 * Collects one CookOrCourse per User_WeekPlan element; Url is stored as picUrls and IsWeek "1"
	 * marks the current week. Returns null for no plans, an unusable parser or any exception.
	 */
	public static ArrayList<CookOrCourse> parseCookOrCourse(InputStream in) {
		XmlPullParser parser = createParser(in);
		ArrayList<CookOrCourse> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				ArrayList<CookOrCourse> tmpList = new ArrayList<CookOrCourse>();
				CookOrCourse coc = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("User_WeekPlan".equals(tag)) {
							coc = new CookOrCourse();
						} else if (coc != null) {
							if ("Url".equals(tag)) {
								coc.picUrls = readElementText(parser);
							} else if ("ShowTime".equals(tag)) {
								coc.time = readElementText(parser);
							} else if ("Id".equals(tag)) {
								coc.id = readElementText(parser);
							} else if ("WeekPlanName".equals(tag)) {
								coc.name = readElementText(parser);
							} else if ("IsWeek".equals(tag)) {
								coc.isCurrent = "1".equals(readElementText(parser));
							}
						}

						break;
					case XmlPullParser.END_TAG:
						if ("User_WeekPlan".equals(tag) && coc != null) {
							tmpList.add(coc);
							coc = null;
						}
						break;
					}
					type = parser.next();
				}
				if (tmpList.size() != 0) {
					list = tmpList;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Reads the details of one Notification, including its attachment fields and comments. The
	 * last Notification found is returned; null when there is none or an exception was logged.
	 */
	public static Info parseInfo(InputStream in) {
		XmlPullParser parser = createParser(in);
		Info info = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				Info i = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("Notification".equals(tag)) {
							i = new Info();
						} else if (i != null) {
							if ("FilePath".equals(tag)) {
								i.FilePathPrefix = readElementText(parser);
							} else if("Attachment".equals(tag)){
								i.Attachment = readElementText(parser);
							}else if ("NotificationObjId".equals(tag)) {
								i.NotificationObjId = readElementText(parser);
							} else if ("CommentList".equals(tag)) {
								// parseDiscussList returns with the parser on the CommentList end
								// tag, and the next() below moves past it, so this loop resumes
								// after the list.
								i.discussLs = parseDiscussList(parser);
							} else if ("IsLook".equals(tag)) {
								i.isRead = "1".equals(readElementText(parser));
							} else if ("Ntype".equals(tag)) {
								i.isSend = "1".equals(readElementText(parser));
							} else if ("CommentsNum".equals(tag)) {
								String allCommentNum = readElementText(parser);
								try {
									i.discussNum = Integer.parseInt(allCommentNum);
								} catch (Exception e) {
									i.discussNum = 0;
								}
							} else if ("NotificationId".equals(tag)) {
								i.id = readElementText(parser);
							} else if ("Title".equals(tag)) {
								i.text = readElementText(parser);
							} else if ("Contents".equals(tag)) {
								i.content = readElementText(parser);
							} else if ("CreateDate".equals(tag)) {
								i.createTime = readElementText(parser);
							} else if ("ReceiveObject".equals(tag)) {
								i.sendTo = readElementText(parser);
							} else if ("SendObject".equals(tag)) {
								i.sendFrom = readElementText(parser);
							}
						}
						break;
					}

					type = parser.next();
				}
				info = i;
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return info;
	}

	/**
	 * Reads a key/value list and an alert count: each ReturnKeyValue becomes a Bean with Key as
	 * text, Value as content and Type as id, and NewNum sets alertCount, 0 when non-numeric. The
	 * list is attached only at the RkvList end tag, so without one it stays unset. The
	 * PhysicalCheck is returned even when empty.
	 */
	public static PhysicalCheck parsePhysicalCheck(InputStream in) {
		XmlPullParser parser = createParser(in);
		PhysicalCheck physicalCheck = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				PhysicalCheck pc = new PhysicalCheck();
				List<Bean> bL = new ArrayList<Bean>();
				Bean b = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("ReturnKeyValue".equals(tag)) {
							b = new Bean();
						} else if (b != null && "Key".equals(tag)) {
							b.text = readElementText(parser);
						} else if (b != null && "Value".equals(tag)) {
							b.content = readElementText(parser);
						} else if (b != null && "Type".equals(tag)) {
							b.id = readElementText(parser);
						} else if ("NewNum".equals(tag)) {
							try {
								pc.alertCount = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								LogUtil.logException(e);
								pc.alertCount = 0;

							}

						}
						break;
					case XmlPullParser.END_TAG:
						if ("ReturnKeyValue".equals(tag)) {
							bL.add(b);
							b = null;
						} else if ("RkvList".equals(tag)) {
							pc.list = bL;
						}
						break;
					}
					type = parser.next();
				}
				physicalCheck = pc;
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return physicalCheck;
	}

	/**
	 * Collects one Bean per DailyObvMgrReturn with Title as text, Id as id and IsRemind as
	 * content; null for an empty reply, an unusable parser or a logged exception.
	 */
	public static List<Bean> parseDailyObvList(InputStream in) {
		XmlPullParser parser = createParser(in);
		List<Bean> bL = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<Bean> tmpList = new ArrayList<Bean>();
				Bean b = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("DailyObvMgrReturn".equals(tag)) {
							b = new Bean();
						} else if (b != null) {
							if ("Title".equals(tag)) {
								b.text = readElementText(parser);
							} else if ("Id".equals(tag)) {
								b.id = readElementText(parser);
							} else if ("IsRemind".equals(tag)) {
								b.content = readElementText(parser);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("DailyObvMgrReturn".equals(tag)) {
							tmpList.add(b);
							b = null;
						}
						break;
					}
					type = parser.next();
				}
				if (tmpList.size() != 0) {
					bL = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return bL;
	}

	/**
	 * Same mapping as parseDailyObvList, for PhysicalCheckMgrReturn records.
	 */
	public static List<Bean> parsePhysicalCheckList(
			InputStream in) {
		XmlPullParser parser = createParser(in);
		List<Bean> bL = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				Bean b = null;
				List<Bean> tmpList = new ArrayList<Bean>();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("PhysicalCheckMgrReturn".equals(tag)) {
							b = new Bean();
						} else if (b != null) {
							if ("Title".equals(tag)) {
								b.text = readElementText(parser);
							} else if ("Id".equals(tag)) {
								b.id = readElementText(parser);
							} else if ("IsRemind".equals(tag)) {
								b.content = readElementText(parser);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("PhysicalCheckMgrReturn".equals(tag)) {
							tmpList.add(b);
							b = null;
						}
						break;
					}
					type = parser.next();
				}
				if (tmpList.size() != 0) {
					bL = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return bL;
	}

	/**
	 * Reads a praise reply: IsSuccess "1" gives code 10000 and anything else 10001, the codes
	 * parseDiscussResult uses; PraiseUserInfos text goes to data and PraiseNum to type, 0 when
	 * non-numeric. Without an IsSuccess element, code keeps its initial value.
	 */
	public static TaskResult parsePraise(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("IsSuccess".equals(tag)) {
							if ("1".equals(readElementText(parser))) {
								taskResult.code = 10000;
							} else {
								taskResult.code = 10001;
							}
						} else if ("PraiseUserInfos".equals(tag)) {
							taskResult.data = readElementText(parser);
						} else if ("PraiseNum".equals(tag)) {
							try {
								taskResult.type = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								LogUtil.logException(e);
								taskResult.type = 0;
							}
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Collects albums, each a NewPhontoAlbum with its NewPicture photos. hasBeginPhoto is true
	 * from a PictureList start tag to its end and decides whether IsPraise and IsComment belong to
	 * the current photo or to the album. Returns null for no albums, an unusable parser or a
	 * logged exception.
	 */
	public static List<Album> parseAlbums(InputStream in) {
		XmlPullParser parser = createParser(in);
		List<Album> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<Album> tmpList = new ArrayList<Album>();
				Album a = null;
				boolean hasBeginPhoto = false;
				List<Photo2> phList = null;
				Photo2 p = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("NewPhontoAlbum".equals(tag)) {
							a = new Album();
						} else if (a != null) {
							if ("AlbumId".equals(tag)) {
								a.id = readElementText(parser);
							} else if ("AlbumName".equals(tag)) {
								a.text = readElementText(parser);
							} else if ("AlbumTags".equals(tag)) {
								a.AlbumTags = readElementText(parser);
							} else if ("AlbumIntro".equals(tag)) {
								a.content = readElementText(parser);
							} else if ("CreateDate".equals(tag)) {
								a.time = readElementText(parser);
							} else if ("AlbumPariseNum".equals(tag)) {
								try {
									a.praiseNum = Integer.parseInt(readElementText(parser));
								} catch (Exception e) {
									a.praiseNum = 0;
								}
							} else if ("AlbumCommentNum".equals(tag)) {
								try {
									a.discussNum = Integer.parseInt(readElementText(parser));
								} catch (Exception e) {
									a.discussNum = 0;
								}
							} else if ("PictureList".equals(tag)) {
								phList = new ArrayList<Photo2>();
								hasBeginPhoto = true;
							} else if ("NewPicture".equals(tag)) {
								p = new Photo2();
							} else if (p != null && "PID".equals(tag)) {
								p.pid = readElementText(parser);
							} else if (p != null && "PictureId".equals(tag)) {
								p.id = readElementText(parser);
							} else if (p != null && "HeadUrl".equals(tag)) {
								p.path3 = readElementText(parser);
							} else if (p != null && "SmallUrl".equals(tag)) {
								p.path2 = readElementText(parser);
							} else if (p != null && "PictureUrl".equals(tag)) {
								p.path = readElementText(parser);
							} else if (p != null && "PariseNum".equals(tag)) {
								try {
									p.praiseNum = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									p.praiseNum = 0;
								}
							} else if (p != null && "CommentNum".equals(tag)) {
								try {
									p.discussNum = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									p.discussNum = 0;
								}
							} else if (p != null && hasBeginPhoto
									&& "IsPraise".equals(tag)) {
								p.isZan = "1".equals(readElementText(parser));
							}else if(p != null && hasBeginPhoto && "IsComment".equals(tag)){
								p.isDisucss = "1".equals(readElementText(parser));
							} else if ("PictureNum".equals(tag)) {
								try {
									a.PictureNum = Integer.parseInt(readElementText(parser));
								} catch (Exception e) {
									a.PictureNum = 0;
								}
							} else if(!hasBeginPhoto && "IsPraise".equals(tag)){
								a.isZan = "1".equals(readElementText(parser));
							}else if(!hasBeginPhoto && "IsComment".equals(tag)){
								a.isDisucss = "1".equals(readElementText(parser));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("NewPicture".equals(tag) && p != null) {
							phList.add(p);
							p = null;
						} else if ("PictureList".equals(tag) && a != null && phList != null) {
							a.photos = phList;
							hasBeginPhoto = false;
							phList = null;
						} else if ("NewPhontoAlbum".equals(tag) && a != null) {
							tmpList.add(a);
							a = null;
						}
						break;
					}
					type = parser.next();
				}
				if (!tmpList.isEmpty()) {
					list = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return list;
	}

	/**
	 * Reads one album with its photos, comments and praise text. Here hasBeginPhoto turns on at
	 * the first NewPicture and stays on until the PictureList ends, and while a photo is open
	 * every tag goes to the photo branch. The album object exists from the start, so it is
	 * returned even when no tag matched; null only for an unusable parser or a logged exception.
	 */
	public static Album parseAlbum(InputStream in) {
		XmlPullParser parser = createParser(in);
		Album a = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				a = new Album();
				List<Photo2> phList = new ArrayList<Photo2>();
				Photo2 p = null;
				boolean hasBeginPhoto = false;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("AlbumId".equals(tag)) {
							a.id = readElementText(parser);
						} else if ("AlbumName".equals(tag)) {
							a.text = readElementText(parser);
						} else if ("AlbumTags".equals(tag)) {
							a.AlbumTags = readElementText(parser);
						} else if ("AlbumIntro".equals(tag)) {
							a.content = readElementText(parser);
						} else if ("CreateDate".equals(tag)) {
							a.time = readElementText(parser);
						} else if ("AlbumPariseNum".equals(tag)) {
							try {
								a.praiseNum = Integer.parseInt(readElementText(parser));
							} catch (Exception e) {
								a.praiseNum = 0;
							}
						} else if ("AlbumCommentNum".equals(tag)) {
							try {
								a.discussNum = Integer.parseInt(readElementText(parser));
							} catch (Exception e) {
								a.discussNum = 0;
							}
						} else if ("NewPicture".equals(tag)) {
							p = new Photo2();
							hasBeginPhoto = true;
						} else if (p != null) {
							if ("PID".equals(tag)) {
								p.pid = readElementText(parser);
							} else if ("PictureId".equals(tag)) {
								p.id = readElementText(parser);
							} else if ("HeadUrl".equals(tag)) {
								p.path3 = readElementText(parser);
							} else if ("SmallUrl".equals(tag)) {
								p.path2 = readElementText(parser);
							} else if ("PictureUrl".equals(tag)) {
								p.path = readElementText(parser);
							} else if ("PariseNum".equals(tag)) {
								try {
									p.praiseNum = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									p.praiseNum = 0;
								}
							} else if ("CommentNum".equals(tag)) {
								try {
									p.discussNum = Integer
											.parseInt(readElementText(parser));
								} catch (Exception e) {
									p.discussNum = 0;
								}
							} else if (hasBeginPhoto&&"IsPraise".equals(tag)) {
								p.isZan = "1".equals(readElementText(parser));
							} else if(hasBeginPhoto&&"IsComment".equals(tag)){
								p.isDisucss = "1".equals(readElementText(parser));
							}
						} else if ("PictureNum".equals(tag)) {
							try {
								a.PictureNum = Integer.parseInt(readElementText(parser));
							} catch (Exception e) {
								a.PictureNum = 0;
							}
						} else if ("CommentList".equals(tag)) {
							a.discussLs = parseDiscussList(parser);
						} else if("PraiseUserInfos".equals(tag)){
							a.PraiseUserInfos = readElementText(parser);
						} else if(!hasBeginPhoto && "IsPraise".equals(tag)){
							a.isZan = "1".equals(readElementText(parser));
						} else if (!hasBeginPhoto && "IsComment".equals(tag)){
							a.isDisucss = "1".equals(readElementText(parser));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("NewPicture".equals(tag) && p != null) {
							phList.add(p);
							p = null;
						} else if ("PictureList".equals(tag) && a != null
								&& !phList.isEmpty()) {
							a.photos = phList;
							hasBeginPhoto = false;
						}
						break;
					}
					type = parser.next();
				}

			} catch (Exception e) {
				LogUtil.logException(e);
				a = null;
			}
		}
		return a;
	}

	/**
	 * Collects one Video per StuVideo element; HeadUrl goes to imgPath, VideoUrl to path and
	 * IsPraise "1" sets isZan. A non-numeric PariseNum is logged and set to 1. Null for no videos,
	 * an unusable parser or a logged exception.
	 */
	public static List<Video> parseVideos(InputStream in) {
		XmlPullParser parser = createParser(in);
		List<Video> list = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				List<Video> tmpList = new ArrayList<Video>();
				Video v = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("StuVideo".equals(tag)) {
							v = new Video();
						} else if (v != null) {
							if ("Id".equals(tag)) {
								v.id = readElementText(parser);
							} else if ("VideoName".equals(tag)) {
								v.text = readElementText(parser);
							} else if ("HeadUrl".equals(tag)) {
								v.imgPath = readElementText(parser);
							}else if ("CreateDate".equals(tag)) {
								v.time = readElementText(parser);
							}else if ("VideoUrl".equals(tag)) {
								v.path = readElementText(parser);
							}else if("PariseNum".equals(tag)){
								try {
									v.zanCount = Integer.parseInt(readElementText(parser));
								} catch (Exception e) {
									LogUtil.logException(e);
									v.zanCount = 1;
								}
							}else if("IsPraise".equals(tag)){
								v.isZan = "1".equals(readElementText(parser));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("StuVideo".equals(tag)) {
							tmpList.add(v);
							v = null;
						}
						break;
					}
					type = parser.next();
				}
				if (!tmpList.isEmpty()) {
					list = tmpList;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return list;
	}

	/**
	 * Thin wrapper over parseBoolean; true only when the first boolean element of the reply reads
	 * "true".
	 */
	public static boolean parseBooleanFlag(InputStream in) {
		boolean flag = false;
		flag = parseBoolean(in);
		return flag;
	}

	/**
	 * Reads the first element named "boolean" through parseBooleanTag.
	 */
	public static boolean parseBoolean(InputStream in) {
		return parseBooleanTag(in, "boolean");
	}

	/**
	 * Reads the first element named "int" and returns its value, 0 when it is missing or empty.
	 * Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not caught
	 * here.
	 */
	public static int parseIntValue(InputStream in) {
		int code = 0;
		String tag = "int";
		String value = findElementText(in, tag);
		if (!TextUtils.isEmpty(value)) {
			code = Integer.valueOf(value).intValue();
		}
		return code;
	}

	/**
	 * Reads one picture's details, its comments through parseDiscussList and its PraiseUserInfos
	 * text into a Photo2, created up front so it is returned even when no tag matched. Counts fall
	 * back to 0 when non-numeric; null means an unusable parser or a logged exception.
	 */
	public static Photo2 parsePhoto(InputStream in) {
		XmlPullParser parser = createParser(in);
		Photo2 p = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				p = new Photo2();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("PictureId".equals(tag)) {
							p.id = readElementText(parser);
						} else if ("PictureUrl".equals(tag)) {
							p.path = readElementText(parser);
						} else if ("PariseNum".equals(tag)) {
							try {
								p.praiseNum = Integer.parseInt(readElementText(parser));
							} catch (Exception e) {
								p.praiseNum = 0;
							}
						} else if ("CommentNum".equals(tag)) {
							try {
								p.discussNum = Integer.parseInt(readElementText(parser));
							} catch (Exception e) {
								p.discussNum = 0;
							}
						}else if("IsComment".equals(tag)){
							p.isDisucss = "1".equals(readElementText(parser));
						} else if ("Name".equals(tag)) {
							p.name = readElementText(parser);
						} else if ("HeadUrl".equals(tag)) {
							p.path3 = readElementText(parser);
						} else if ("SmallUrl".equals(tag)) {
							p.path2 = readElementText(parser);
						} else if ("CreateDate".equals(tag)) {
							p.time = readElementText(parser);
						} else if ("IsPraise".equals(tag)) {
							p.isZan = "1".equals(readElementText(parser));
						} else if ("CommentList".equals(tag)) {
							p.discussLs = parseDiscussList(parser);
						}else if("PraiseUserInfos".equals(tag)){
							p.PraiseUserInfos = readElementText(parser);
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				p = null;
			}
		}
		return p;
	}

	/**
	 * Reads a version check reply: ReturnType into code, 3 when non-numeric and logged,
	 * DownloadUrl into data, Description into extraData1 and VersionNum into extraData2.
	 */
	public static TaskResult parseVersionUpdate(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("ReturnType".equals(tag)) {
							try {
								taskResult.code = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								taskResult.code = 3;
								LogUtil.logException(e);
							}
						} else if ("DownloadUrl".equals(tag)) {
							taskResult.data = readElementText(parser);
						} else if ("Description".equals(tag)) {
							taskResult.extraData1 = readElementText(parser);
						} else if ("VersionNum".equals(tag)) {
							taskResult.extraData2 = readElementText(parser);
						}
						break;
					}

					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Reads Type into code, 1 when non-numeric and logged, Value into data and Key into
	 * extraData1; for a repeated tag the last one wins.
	 */
	public static TaskResult parseTypeValueKey(InputStream in) {
		XmlPullParser parser = createParser(in);
		TaskResult taskResult = null;
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String tag;
				taskResult = new TaskResult();
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("Type".equals(tag)) {
							try {
								taskResult.code = Integer
										.parseInt(readElementText(parser));
							} catch (Exception e) {
								taskResult.code = 1;
								LogUtil.logException(e);
							}
						} else if ("Value".equals(tag)) {
							taskResult.data = readElementText(parser);
						} else if ("Key".equals(tag)) {
							taskResult.extraData1 = readElementText(parser);
						}
						break;
					}

					type = parser.next();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				taskResult = null;
			}
		}
		return taskResult;
	}

	/**
	 * Reads a reply of the JSON API, {"code":..., "message":..., "data":...}; "msg" stands for
	 * "message" and "result" for "data" where a service uses those names. Returns null for an empty or
	 * unreadable text.
	 */
	public static ApiResult parse(String json) {
		return parse(json, true);
	}

	/**
	 * With jsonValues false, an object or array under "data"/"result" is kept as its JSON text
	 * instead of an org.json JSONObject or JSONArray.
	 */
	public static ApiResult parse(String json, boolean jsonValues) {
		// Null or empty text returns null before org.json is reached, so nothing is logged for it.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		ApiResult result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new ApiResult();
			// optInt gives 0 when code is missing or not a number, e.g. {"code":"x"} yields 0.
			result.code = object.optInt("code");
			// "message" wins when present; otherwise "msg" is read, and with neither the message
			// is null. jsonValues is true here, so an object-valued message stays a JSONObject.
			result.message = readJsonValue(object, object.has("message") ? "message" : "msg", true);
			// msg and error refer to the same value as message.
			result.msg = result.message;
			result.error = result.message;
			// Example: {"code":0,"result":[1,2]} with jsonValues false gives data and result both
			// the string "[1,2]"; with true they hold the JSONArray.
			result.data = readJsonValue(object, object.has("data") ? "data" : "result", jsonValues);
			result.result = result.data;
			// errorCode is read apart from code and is 0 when missing.
			result.errorCode = object.optInt("errorCode");
		} catch (JSONException e) {
			// Text that isn't a JSON object, such as a bare array, throws JSONException here and
			// gives null.
			LogUtil.logException(e);
			result = null;
		}
		return result;
	}

	/**
	 * Parses the toString of the response, so it suits objects whose text is the JSON reply, such
	 * as a String or JSONObject; null gives null.
	 */
	public static ApiResult parse(Object response) {
		return response == null ? null : parse(response.toString());
	}

	/**
	 * Same as {@link #parseStream}, and also keeps the reply's code in AppConfig.ERROR_CODE (-1 when
	 * the reply can't be read).
	 */
	public static ApiResult parse(InputStream in) {
		ApiResult result = parseStream(in);
		// ERROR_CODE is shared static state; each call here overwrites it, so it reflects the
		// latest reply read this way.
		AppConfig.ERROR_CODE = result == null ? -1 : result.code;
		return result;
	}

	/**
	 * Reads the whole stream as UTF-8 and parses it with JSON values kept as org.json objects; a
	 * read failure yields "" and therefore null.
	 */
	public static ApiResult parseStream(InputStream in) {
		return parse(readUtf8Text(in));
	}

	/**
	 * Returns the value under key, mapping both a missing key and a JSON null to Java null. With
	 * jsonValues false, objects and arrays come back as their JSON text; numbers, strings and
	 * booleans come back as org.json stores them.
	 */
	private static Object readJsonValue(JSONObject object, String key, boolean jsonValues) {
		Object value = object.opt(key);
		// JSONObject.NULL is a sentinel object rather than null, so it is compared by identity.
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (!jsonValues && (value instanceof JSONObject || value instanceof JSONArray)) {
			return value.toString();
		}
		return value;
	}
}

/*
 * Turns XML response streams into the erbao beans: a list of knowledge items, one knowledge item
 * with its body, a list of videos, or one doctor. Each method gets an XmlPullParser from
 * ResponseParser and walks events until END_DOCUMENT. It copies the text of known element names,
 * matched case-sensitively, into fields and skips other elements. Any exception is logged and
 * makes the result null. The list methods also return null when no item was found, while the
 * single-object methods return an object even if no field matched.
 */
package com.calrevex.child.erbao.parser;

import android.text.TextUtils;

import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.erbao.bean.ErbaoDoctor;
import com.calrevex.child.erbao.bean.ErbaoVideo;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ErbaoXmlParser {
    /**
     * Returns the Child_Knowledge items in document order, or null when createParser gave null,
     * parsing threw, or no item was found.
     */
    public static ArrayList<ErbaoContent> parseContents(InputStream in) {
        ArrayList<ErbaoContent> contents = null;

        XmlPullParser parser = ResponseParser.createParser(in);
        if (parser != null) {
            try {
                int evt = parser.getEventType();
                ArrayList<ErbaoContent> parsed = new ArrayList<ErbaoContent>();
                ErbaoContent content = null;
                while (evt != XmlPullParser.END_DOCUMENT) {
                    String tag = parser.getName();
                    switch (evt) {
                    case XmlPullParser.START_TAG:
                        // An item starts at a Child_Knowledge start tag, and field elements seen
                        // while no item is open are ignored; a second start tag before the end tag
                        // drops the unfinished item.
                        if ("Child_Knowledge".equals(tag)) {
                            content = new ErbaoContent();
                        } else if (content != null) {
                            if ("Id".equals(tag)) {
                                content.id = ResponseParser.readElementText(parser);
                            } else if ("CateId".equals(tag)) {
                                try {
                                    // A missing or non-numeric value makes parseInt throw, and the
                                    // category falls back to 1; e.g. a CateId whose text is x
                                    // gives cateId 1.
                                    content.cateId = Integer.parseInt(ResponseParser.readElementText(parser));
                                } catch (Exception e) {
                                    content.cateId = 1;
                                    LogUtil.logException(e);
                                }
                            } else if ("Title".equals(tag)) {
                                content.title = ResponseParser.readElementText(parser);
                            } else if ("VideoNum".equals(tag)) {
                                try {
                                    // Same fallback as the category, but to 0 videos.
                                    content.videoNum = Integer.parseInt(ResponseParser.readElementText(parser));
                                } catch (Exception e) {
                                    content.videoNum = 0;
                                    LogUtil.logException(e);
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The item joins the list only at its end tag; clearing it afterwards
                        // keeps later stray fields from writing into an item already listed.
                        if ("Child_Knowledge".equals(tag)) {
                            if (content != null) {
                                parsed.add(content);
                                content = null;
                            }
                        }
                        break;
                    }
                    evt = parser.next();
                }

                // An empty list is reported as null, the same result a failed parse gives.
                if (!parsed.isEmpty()) {
                    contents = parsed;
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return contents;
    }

    /**
     * Reads one knowledge item from a document without a wrapper element. Fields are taken
     * wherever they appear, and a later element of the same name overwrites an earlier one.
     * Returns null only when createParser gave null or parsing threw.
     */
    public static ErbaoContent parseContent(InputStream in) {
        ErbaoContent content = null;
        XmlPullParser parser = ResponseParser.createParser(in);
        if (parser != null) {
            try {
                int evt = parser.getEventType();
                ErbaoContent parsed = new ErbaoContent();
                // Stays null until a Conents start tag, so ImgeUrl and Content elements before it
                // are ignored.
                ArrayList<String> contentList = null;
                while (evt != XmlPullParser.END_DOCUMENT) {
                    String tag = parser.getName();
                    switch (evt) {
                    case XmlPullParser.START_TAG:
                        // Id, CateId and Title are tested before the body pieces, so one of these
                        // inside the Conents block still sets the item's field rather than joining
                        // the list.
                        if ("Id".equals(tag)) {
                            parsed.id = ResponseParser.readElementText(parser);
                        } else if ("CateId".equals(tag)) {
                            try {
                                parsed.cateId = Integer.parseInt(ResponseParser.readElementText(parser));
                            } catch (Exception e) {
                                parsed.cateId = 1;
                                LogUtil.logException(e);
                            }
                        } else if ("Title".equals(tag)) {
                            parsed.title = ResponseParser.readElementText(parser);
                        } else if ("Conents".equals(tag)) {
                            // Each Conents start tag begins a new list; a list attached at an
                            // earlier end tag stays in the item until the next end tag replaces
                            // it.
                            contentList = new ArrayList<String>();
                        } else if (contentList != null && ("ImgeUrl".equals(tag) || "Content".equals(tag))) {
                            // Image URLs and text pieces share one list in document order;
                            // TextUtils.isEmpty drops null and empty texts.
                            String str = ResponseParser.readElementText(parser);
                            if (!TextUtils.isEmpty(str)) {
                                contentList.add(str);
                            }
                        } else if ("VideoNum".equals(tag)) {
                            try {
                                parsed.videoNum = Integer.parseInt(ResponseParser.readElementText(parser));
                            } catch (Exception e) {
                                parsed.videoNum = 0;
                                LogUtil.logException(e);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The list is attached only at the Conents end tag, so without that end
                        // tag the gathered pieces never reach the item.
                        if ("Conents".equals(tag)) {
                            if (contentList != null && parsed != null) {
                                parsed.contents = contentList;
                            }
                        }
                        break;
                    }
                    evt = parser.next();
                }
                // Reached whenever the walk ends without an exception, so a document with none of
                // these elements still yields an item with unset fields.
                content = parsed;
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return content;
    }

    /**
     * Returns the Child_KnowledgeVideo items in document order, or null when createParser gave
     * null, parsing threw, or no item was found; only fields inside a wrapper are read.
     */
    public static ArrayList<ErbaoVideo> parseVideos(InputStream in) {
        ArrayList<ErbaoVideo> videos = null;

        XmlPullParser parser = ResponseParser.createParser(in);
        if (parser != null) {
            try {
                int evt = parser.getEventType();
                ArrayList<ErbaoVideo> parsed = new ArrayList<ErbaoVideo>();
                ErbaoVideo video = null;
                while (evt != XmlPullParser.END_DOCUMENT) {
                    String tag = parser.getName();
                    switch (evt) {
                    case XmlPullParser.START_TAG:
                        if ("Child_KnowledgeVideo".equals(tag)) {
                            video = new ErbaoVideo();
                        } else if (video != null) {
                            if ("RealName".equals(tag)) {
                                video.realName = ResponseParser.readElementText(parser);
                            } else if ("Subject".equals(tag)) {
                                video.subject = ResponseParser.readElementText(parser);
                            } else if ("IsPraise".equals(tag)) {
                                // Only the exact text 1 counts as praised; 0, empty or anything
                                // else gives false.
                                video.isPraise = "1".equals(ResponseParser.readElementText(parser));
                            } else if ("PraiseNum".equals(tag)) {
                                try {
                                    // A missing or non-numeric count becomes 0, and unlike the
                                    // other numeric fallbacks in this class the exception is not
                                    // logged.
                                    video.praiseNum = Integer.parseInt(ResponseParser.readElementText(parser));
                                } catch (Exception e) {
                                    video.praiseNum = 0;
                                }
                            } else if ("Id".equals(tag)) {
                                video.id = ResponseParser.readElementText(parser);
                            } else if ("Title".equals(tag)) {
                                video.title = ResponseParser.readElementText(parser);
                            } else if ("HeadUrl".equals(tag)) {
                                video.headUrl = ResponseParser.readElementText(parser);
                            } else if ("Url".equals(tag)) {
                                video.url = ResponseParser.readElementText(parser);
                            } else if ("ExpertId".equals(tag)) {
                                video.expertId = ResponseParser.readElementText(parser);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Adding at the end tag and then clearing keeps fields after a video's end
                        // from leaking into it.
                        if ("Child_KnowledgeVideo".equals(tag)) {
                            if (video != null) {
                                parsed.add(video);
                                video = null;
                            }
                        }
                        break;
                    }
                    evt = parser.next();
                }

                if (!parsed.isEmpty()) {
                    videos = parsed;
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return videos;
    }

    /**
     * Reads one doctor from a document without a wrapper element, taking each known field wherever
     * it appears, so the last occurrence of a tag wins. Returns null only when createParser gave
     * null or parsing threw.
     */
    public static ErbaoDoctor parseDoctor(InputStream in) {
        ErbaoDoctor doctor = null;

        XmlPullParser parser = ResponseParser.createParser(in);
        if (parser != null) {
            try {
                int evt = parser.getEventType();
                ErbaoDoctor parsed = new ErbaoDoctor();
                while (evt != XmlPullParser.END_DOCUMENT) {
                    String tag = parser.getName();
                    switch (evt) {
                    case XmlPullParser.START_TAG:
                        if ("Id".equals(tag)) {
                            parsed.id = ResponseParser.readElementText(parser);
                        } else if ("RealName".equals(tag)) {
                            parsed.realName = ResponseParser.readElementText(parser);
                        } else if ("HeardUrl".equals(tag)) {
                            parsed.headUrl = ResponseParser.readElementText(parser);
                        } else if ("Rank".equals(tag)) {
                            parsed.rank = ResponseParser.readElementText(parser);
                        } else if ("Subject".equals(tag)) {
                            parsed.subject = ResponseParser.readElementText(parser);
                        } else if ("Hospital".equals(tag)) {
                            parsed.hospital = ResponseParser.readElementText(parser);
                        } else if ("Experience".equals(tag)) {
                            parsed.experience = ResponseParser.readElementText(parser);
                        }
                        break;
                    }
                    evt = parser.next();
                }
                doctor = parsed;
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return doctor;
    }
}

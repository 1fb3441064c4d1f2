/*
 * Reads a child growth-reference XML document with a pull parser and builds one BabyStandard from
 * it. The standard holds eight lists of numbers: heights, max heights, weights and max weights,
 * each for boys and for girls. A single forward pass over the parser events starts a new list at
 * each plural element. It then appends the parsed text of each singular element to the list for
 * that series. When the document ends, all eight lists are handed to the standard object and the
 * input stream is closed.
 */
package com.calrevex.child.util;

import com.calrevex.child.bean.BabyStandard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BabyStandardParser {
    /**
     * The caller supplies the stream and the name of its encoding. The stream is closed here only
     * when parsing completes; if an exception propagates, closing it stays with the caller. A
     * babystandard element must appear in the document, because the setters below run on the
     * object it creates.
     */
    public static BabyStandard parseBabyStandard(InputStream in, String encoding) throws IOException,
            XmlPullParserException {

        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(in, encoding);
        // Each list stays null until its plural element is seen, so a series absent from the
        // document reaches the standard as null rather than empty. Each singular element must
        // therefore come after its plural element.
        List<Double> boyHeights = null;
        List<Double> boyMaxHeights = null;
        List<Double> boyWeights = null;
        List<Double> boyMaxWeights = null;
        List<Double> girlHeights = null;
        List<Double> girlMaxHeights = null;
        List<Double> girlWeights = null;
        List<Double> girlMaxWeights = null;
        BabyStandard standard = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Element names are matched exactly, including spellings such as
                    // boymaxheithts. An element with any other name is passed over without effect.
                    if ("babystandard".equals(parser.getName())) {
                        standard = new BabyStandard();
                    } else if ("boyheights".equals(parser.getName())) {
                        boyHeights = new ArrayList<Double>();
                    } else if ("boyheight".equals(parser.getName())) {
                        // nextText reads the element's text and moves the parser to its end tag.
                        // If that text is not a number, for example an empty element,
                        // Double.parseDouble throws NumberFormatException and the whole parse
                        // ends.
                        boyHeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("boymaxheithts".equals(parser.getName())) {
                        boyMaxHeights = new ArrayList<Double>();
                    } else if ("boymaxheitht".equals(parser.getName())) {
                        boyMaxHeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("boymaxweights".equals(parser.getName())) {
                        boyMaxWeights = new ArrayList<Double>();
                    } else if ("boymaxweight".equals(parser.getName())) {
                        boyMaxWeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("boyweights".equals(parser.getName())) {
                        boyWeights = new ArrayList<Double>();
                    } else if ("boyweight".equals(parser.getName())) {
                        boyWeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("girlheights".equals(parser.getName())) {
                        girlHeights = new ArrayList<Double>();
                    } else if ("girlheight".equals(parser.getName())) {
                        girlHeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("girlmaxheithts".equals(parser.getName())) {
                        girlMaxHeights = new ArrayList<Double>();
                    } else if ("girlmaxheitht".equals(parser.getName())) {
                        girlMaxHeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("girlmaxweights".equals(parser.getName())) {
                        girlMaxWeights = new ArrayList<Double>();
                    } else if ("girlmaxweight".equals(parser.getName())) {
                        girlMaxWeights.add(Double.parseDouble(parser.nextText()));
                    }

                    else if ("girlweights".equals(parser.getName())) {
                        girlWeights = new ArrayList<Double>();
                    } else if ("girlweight".equals(parser.getName())) {
                        girlWeights.add(Double.parseDouble(parser.nextText()));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;

                case XmlPullParser.END_DOCUMENT:
                    break;

                default:
                    break;
            }
            // Only START_TAG events do any work; every other event just advances the parser here
            // until END_DOCUMENT stops the loop.
            eventType = parser.next();
        }
        standard.setBoyHeights(boyHeights);
        standard.setBoyMaxHeights(boyMaxHeights);
        standard.setBoyWeights(boyWeights);
        standard.setBoyMaxWeights(boyMaxWeights);

        standard.setGirlHeights(girlHeights);
        standard.setGirlMaxHeights(girlMaxHeights);
        standard.setGirlMaxWeights(girlMaxWeights);
        standard.setGirlWeights(girlWeights);
        in.close();
        return standard;
    }
}

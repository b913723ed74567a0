/*
 * Reads a product fee XML document, from a local file or from a URL fetched through HttpUtil, into
 * a ProductSet holding a list of FilmProduct entries. Both entry points create an Android pull
 * parser over a UTF-8 stream and hand it to the shared event loop in ParseByPull. That loop copies
 * the attributes of the root ProductSet tag and of each FilmProduct tag through the two attribute
 * helpers. It collects products as their end tags arrive and attaches them to the set when the
 * root closes. Parse and I/O errors are printed and give a null result.
 */
package com.mirono.android.client.data.parser.fee;

import android.content.Context;
import android.util.Xml;

import com.mirono.android.client.data.model.fee.FilmProduct;
import com.mirono.android.client.data.model.fee.ProductSet;
import com.mirono.android.client.data.parser.CommonParser;
import com.mirono.android.client.util.net.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <ProductSet> <FilmProduct> </FilmProduct> <FilmProduct> </FilmProduct>
 * </ProductSet>
 */
public class ProductFeeParser extends CommonParser {

    /**
     * Returns null when the file cannot be opened, read or parsed.
     */
    public ProductSet ParseFile(File file) {
        return ParseFileByPull(file);
    }

    /**
     * The context is only used to build the HttpUtil that performs the request.
     */
    public ProductSet ParseUrl(String url, Context context) {
        return ParseUrlByPull(url, context);
    }

    /**
     * 从<ProductSet>标签解析所有属性
     */
    private ProductSet parseProductSetAttributes(XmlPullParser xpp) {
        ProductSet productSet = new ProductSet();
        // Attributes are matched by exact, case-sensitive name, and any other attribute is
        // ignored. Values are stored as raw strings without conversion, so Count="3" becomes the
        // string "3".
        int count = xpp.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String attrName = xpp.getAttributeName(i);
            if (attrName.equals("Count")) {
                productSet.setCount(xpp.getAttributeValue(i));
            } else if (attrName.equals("Time")) {
                productSet.setTime(xpp.getAttributeValue(i));
            }
        }
        return productSet;
    }

    /**
     * 从<FilmProduct>标签解析所有属性
     */
    private FilmProduct parseMovieInfoAttributes(XmlPullParser xpp) {
        FilmProduct filmProduct = new FilmProduct();
        // A fresh FilmProduct is built for every tag, so values never carry over from one product
        // to the next. Attributes that are absent leave their fields at whatever FilmProduct
        // starts with.
        int count = xpp.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String attrName = xpp.getAttributeName(i);
            if (attrName.equals("PortalId")) {
                filmProduct.setPortalId(xpp.getAttributeValue(i));
            } else if (attrName.equals("Pid")) {
                filmProduct.setPid(xpp.getAttributeValue(i));
            } else if (attrName.equals("Name")) {
                filmProduct.setName(xpp.getAttributeValue(i));
            } else if (attrName.equals("ParentId")) {
                filmProduct.setParentId(xpp.getAttributeValue(i));
            } else if (attrName.equals("UsefulLife")) {
                filmProduct.setUsefulLife(xpp.getAttributeValue(i));
            } else if (attrName.equals("Spid")) {
                filmProduct.setSpid(xpp.getAttributeValue(i));
            } else if (attrName.equals("Mtype")) {
                filmProduct.setMtype(xpp.getAttributeValue(i));
            } else if (attrName.equals("Note")) {
                filmProduct.setNote(xpp.getAttributeValue(i));
            } else if (attrName.equals("Ptype")) {
                filmProduct.setPtype(xpp.getAttributeValue(i));
            } else if (attrName.equals("Fee")) {
                filmProduct.setFee(xpp.getAttributeValue(i));
            } else if (attrName.equals("Mid")) {
                filmProduct.setMid(xpp.getAttributeValue(i));
            } else if (attrName.equals("Fid")) {
                filmProduct.setFid(xpp.getAttributeValue(i));
            } else if (attrName.equals("Sid")) {
                filmProduct.setSid(xpp.getAttributeValue(i));
            } else if (attrName.equals("OemType")) {
                filmProduct.setOemType(xpp.getAttributeValue(i));
            } else if (attrName.equals("IsShare")) {
                filmProduct.setIsShare(xpp.getAttributeValue(i));
            } else if (attrName.equals("StartTime")) {
                filmProduct.setStartTime(xpp.getAttributeValue(i));
            } else if (attrName.equals("StopTime")) {
                filmProduct.setStopTime(xpp.getAttributeValue(i));

            } else if (attrName.equals("CostFee")) {
                filmProduct.setCostFee(xpp.getAttributeValue(i));
            }
        }
        return filmProduct;
    }

    public ProductSet ParseFileByPull(File file) {
        ProductSet homeApp = null;
        try {

            // ParseByPull catches its own exceptions, so the catches below only see failures from
            // opening the file, setInput or close.
            InputStream inputStream = new FileInputStream(file);
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(inputStream, "utf-8");
            ProductSet productSet = ParseByPull(xpp);
            // The parser reads lazily from the stream, so the stream is closed only after parsing
            // has finished.
            inputStream.close();
            homeApp = productSet;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return homeApp;
    }

    public ProductSet ParseUrlByPull(String url, Context context) {
        ProductSet homeApp = null;
        InputStream inputStream = null;
        HttpUtil httpUtil = new HttpUtil(context);

        try {
            inputStream = httpUtil.doGet(url, null, -1, -1, null);
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(inputStream, "utf-8");
            homeApp = ParseByPull(xpp);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Runs both on success and after a parse error, so the stream is handed back to
            // HttpUtil once parsing is done.
            httpUtil.closeInputStream(inputStream);
        }
        return homeApp;
    }

    private ProductSet ParseByPull(XmlPullParser xpp) {
        ProductSet productSet = null;// 根节点
        FilmProduct filmProduct = null;// 影片的产品包信息节点
        // Products are gathered here and attached to the set only when the ProductSet end tag is
        // reached.
        ArrayList<FilmProduct> filmProductList = new ArrayList<FilmProduct>();
        try {
            int eventType;
            // A fresh parser first reports START_DOCUMENT, which the switch skips before
            // advancing.
            eventType = xpp.getEventType();
            // xml文档结束后，返回END_DOCUMENT，因此，只要xml文档不结束，就一直循环
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xpp.getName();
                        // A depth-1 start tag is the document root, and if it is not ProductSet
                        // the parse stops at once; for example, a root of <Error> gives null.
                        if (!"ProductSet".equals(name) && xpp.getDepth() == 1) {
                            return null;
                        }
                        if ("ProductSet".equals(name)) {
                            productSet = parseProductSetAttributes(xpp);
                        } else if ("FilmProduct".equals(name)) {
                            // There is no depth check here, so FilmProduct tags anywhere under the
                            // root are picked up, and only the most recent one is tracked.
                            filmProduct = parseMovieInfoAttributes(xpp);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String childName = xpp.getName();
                        if ("FilmProduct".equals(childName)) {
                            // The pull parser also reports an END_TAG for a self-closing
                            // <FilmProduct .../>, so products with or without content are added.
                            filmProductList.add(filmProduct);
                        } else if ("ProductSet".equals(childName)) {
                            // productSet is set here because the ProductSet start tag must have
                            // been seen as the root before its end tag can arrive.
                            productSet.setFilmProductList(filmProductList);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // For example, <ProductSet Count="1"><FilmProduct Pid="a"/></ProductSet> returns a set
            // with Count "1" and one product whose Pid is "a".
            return productSet;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

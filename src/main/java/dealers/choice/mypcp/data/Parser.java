/*
 * Turns XML response strings into app data objects: a plan's details, coupons grouped by category,
 * quick specials and a user profile. It also logs the result of a gift request. Most methods build
 * an anonymous SAX handler and pass the string to Xml.parse, while the coupon method walks events
 * with an XmlPullParser instead. The SAX handlers share the instance field mCurrentText: each
 * start tag replaces it with an empty buffer, character callbacks fill it, and end-tag callbacks
 * read it, so a value is the text gathered since the most recent start tag. Specials and profile
 * parsing also keep half-built objects in instance fields, so each call resets that state first,
 * and overlapping calls on one instance would share it.
 */
package dealers.choice.mypcp.data;

import android.util.Log;
import android.util.Xml;

import dealers.choice.mypcp.utils.Console;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parsing state lives in fields rather than locals because the anonymous handlers assign to it
 * while parsing. Each public method resets the fields it uses before starting.
 */
public class Parser {

    /**
     * Log tag passed as the first argument to every Console.error call in this class.
     */
    private static final String TAG = "Parser";
    // profile group being parsed: 1 = basic info, 2 = mailing, 3 = physical address, 4 = account, -1 = none
    private int mCurrentProfileGroup = -1;

    /**
     * Basic-info group being built. It is replaced with a fresh object at each Basic start tag and
     * added to the Profile after parsing ends.
     */
    private ProfileBasicInfo mProfileBasicInfo;
    /**
     * Mailing group being built. It is replaced at each Mailing start tag.
     */
    private ProfileMail mProfileMail;
    /**
     * Physical-address group being built. It is replaced at each Physical start tag.
     */
    private ProfilePhysicalAddress mProfilePhysicallAddress;
    /**
     * Account group being built. It is replaced at each Account start tag.
     */
    private ProfileAccount mProfileAccount;
    /**
     * Text of the element being read. Handlers replace it at every start tag, so for a leaf
     * element it holds exactly that element's text when the end tag fires.
     */
    private StringBuilder mCurrentText;
    /**
     * QuickSpecial being filled. It is created at each Table start tag, and the single-special
     * method returns whatever it holds once parsing ends.
     */
    private QuickSpecial mTempSpecial;

    /**
     * Method that parses PlanDetails request XML
     *
     * @param xml -> source xml document
     * @return PlanDetails object filled with received PlanDetails data
     */
    public PlanDetails parsePlanRequest(String xml) {

        // Filled field by field as end tags arrive. It is returned even when parsing stops early
        // with a SAXException, so it may be only partly filled.
        final PlanDetails plan = new PlanDetails();

        // reset current StringBuilder
        mCurrentText = null;

        // Initialize XML handler
        DefaultHandler localHandlder = new DefaultHandler() {

            // Because the buffer is dropped at every start tag, a parent element ends up holding
            // only the text that follows its last child. Only leaf elements therefore give useful
            // values.
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                // Reset the StringBuilder
                // for each element
                mCurrentText = new StringBuilder();
            }

            // The parser may split one element's text over several calls, so text is appended
            // rather than replaced. The null check covers text that arrives before the first start
            // tag, since the buffer was set to null above.
            public void characters(char[] ch, int start, int length) throws SAXException {

                if (mCurrentText != null) {
                    for (int i = start; i < start + length; i++) {
                        mCurrentText.append(ch[i]);
                    }
                }
            }

            // Maps each known element name to a PlanDetails setter and ignores unknown names. Most
            // values are stored as raw strings; only contract total, customer id and recent
            // mileage are parsed as numbers.
            public void endElement(String uri, String localName, String qName) throws SAXException {

                if ("ContractTotal".equals(localName)) {
                    try {
                        // Any parse failure, such as empty text or "12.5", is caught and stored as
                        // 0, so one bad number does not stop the rest of the document.
                        plan.setContractTotal(Integer.parseInt(mCurrentText.toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        plan.setContractTotal(0);
                    }
                } else if ("CustomerID".equals(localName)) {
                    try {
                        // A value such as "abc" or empty text lands in the catch, and the customer
                        // id becomes -1.
                        plan.setCustomerId(Long.parseLong(mCurrentText.toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        plan.setCustomerId(-1L);
                    }
                } else if ("ContractNo".equals(localName)) {
                    plan.setCotractNumber(mCurrentText.toString());
                } else if ("RecentMileage".equals(localName)) {
                    try {
                        // Same pattern as ContractTotal, but a failure here stores -1 rather than
                        // 0.
                        plan.setRecentMileage(Integer.parseInt(mCurrentText.toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        plan.setRecentMileage(-1);
                    }
                } else if ("VIN".equals(localName)) {
                    plan.setVIN(mCurrentText.toString());
                } else if ("VehYear".equals(localName)) {
                    plan.setVehicleYear(mCurrentText.toString());
                } else if ("ValidityDate".equals(localName)) {
                    plan.setValidityDate(mCurrentText.toString());
                } else if ("Model".equals(localName)) {
                    plan.setModel(mCurrentText.toString());
                } else if ("DealerTitle".equals(localName)) {
                    plan.setDealerTitle(mCurrentText.toString());
                } else if ("Make".equals(localName)) {
                    plan.setMake(mCurrentText.toString());
                } else if ("Model".equals(localName)) {
                    plan.setModel(mCurrentText.toString());
                } else if ("CustomerLName".equals(localName)) {
                    plan.setCustomerLName(mCurrentText.toString());
                } else if ("CustomerMName".equals(localName)) {
                    plan.setCustomerMName(mCurrentText.toString());
                } else if ("CustomerFName".equals(localName)) {
                    plan.setCustomerFName(mCurrentText.toString());
                } else if ("ContractID".equals(localName)) {
                    plan.setContractId(mCurrentText.toString());
                } else if ("DealerLogo".equals(localName)) {
                    plan.setDealerLogo(mCurrentText.toString());
                } else if ("CustomerName".equals(localName)) {
                    plan.setCustomerName(mCurrentText.toString());
                } else if ("CustomerAddress".equals(localName)) {
                    plan.setCustomerAddress(mCurrentText.toString());
                } else if ("CustomerAddressLine1".equals(localName)) {
                    plan.setCustomerAddressLine1(mCurrentText.toString());
                } else if ("PlanDescription".equals(localName)) {
                    plan.setPlanDescription(mCurrentText.toString());
                } else if ("CardImage".equals(localName)) {
                    plan.setCardImage(mCurrentText.toString());
                } else if ("CityName".equals(localName)) {
                    plan.setCityName(mCurrentText.toString());
                } else if ("CustomerZIP".equals(localName)) {
                    plan.setCustomerZIP(mCurrentText.toString());
                } else if ("StateCode".equals(localName)) {
                    plan.setStateCode(mCurrentText.toString());
                } else if ("StateTitle".equals(localName)) {
                    plan.setStateTitle(mCurrentText.toString());
                } else if ("Password".equals(localName)) {
                    plan.setPassword(mCurrentText.toString());
                } else if ("ValidityMileage".equals(localName)) {
                    plan.setValidityMileage(mCurrentText.toString());
                } else if ("Saledate".equals(localName)) {
                    plan.setSaleDate(mCurrentText.toString());
                } else if ("PrimaryEmail".equals(localName)) {
                    plan.setPrimaryEmail(mCurrentText.toString());
                } else if ("DealerAddress1".equals(localName)) {
                    plan.setDealerAddress1(mCurrentText.toString());
                } else if ("DealerCity".equals(localName)) {
                    plan.setDealerCity(mCurrentText.toString());
                } else if ("DealerState".equals(localName)) {
                    plan.setDealerState(mCurrentText.toString());
                } else if ("CountryCode".equals(localName)) {
                    plan.setCountryCode(mCurrentText.toString());
                } else if ("ContractMileage".equals(localName)) {
                    plan.setContractMileage(mCurrentText.toString());
                } else if ("PlanYears".equals(localName)) {
                    plan.setPlanYears(mCurrentText.toString());
                } else if ("CustomerPhoneHome".equals(localName)) {
                    plan.setCustomerPhoneHome(mCurrentText.toString());
                } else if ("DealerZIP".equals(localName)) {
                    plan.setDealerZIP(mCurrentText.toString());
                } else if ("DealerCode".equals(localName)) {
                    plan.setDealerCode(mCurrentText.toString());
                } else if ("DealerPhone".equals(localName)) {
                    plan.setDealerPhone(mCurrentText.toString());
                } else if ("MileDiffforReminder".equals(localName)) {
                    plan.setMileDiffforReminder(mCurrentText.toString());
                } else if ("FIManagerName".equals(localName)) {
                    plan.setFIManagerName(mCurrentText.toString());
                } else if ("PaymentDueDate".equals(localName)) {
                    plan.setPaymentDueDate(mCurrentText.toString());
                } else if ("DealerEmail".equals(localName)) {
                    plan.setDealerEmail(mCurrentText.toString());
                } else if ("HideCustPrice".equals(localName)) {
                    plan.setHideCustPrice(mCurrentText.toString());
                } else if ("QuickSpecialCount".equals(localName)) {
                    plan.setQuickSpecialCount(mCurrentText.toString());
                }
            }
        };

        // Start parsing of the response string
        try {
            // Only SAXException is caught here. A runtime exception thrown inside the handler
            // propagates to the caller, and no PlanDetails is returned in that case.
            Xml.parse(xml, localHandlder);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return plan;
    }

    /**
     * Method that parses the request for user's coupons
     *
     * @param xml -> source xml document
     * @return HashMap<String, ArrayList < Coupon>> where the keys are: ALL, New, Availed, SharedContracts
     */
    public HashMap<String, ArrayList<Coupon>> parseCouponsRequest(String xml) {

        // The result map always has exactly these four keys, whatever the response holds.
        HashMap<String, ArrayList<Coupon>> data = new HashMap<String, ArrayList<Coupon>>();
        // Pre-seeding every category means callers get an empty list, never null, for a category
        // absent from the response.
        data.put("ALL", new ArrayList<Coupon>());
        data.put("New", new ArrayList<Coupon>());
        data.put("Availed", new ArrayList<Coupon>());
        data.put("SharedContracts", new ArrayList<Coupon>());

        mCurrentText = new StringBuilder();

        try {
            String tagName = null;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name without any prefix, so
            // the tag comparisons below match prefixed elements too.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();

            boolean insideCoupon = false; // indicates if current parsed element is inside a Coupon element
            // Starts as a placeholder so the variable is never null. Each Coupon start tag swaps
            // in a fresh object, so coupons never share fields.
            Coupon tempCoupon = new Coupon();
            // Empty until the first category tag. Coupon end tags and text seen before any
            // category therefore match no branch and are ignored.
            String activeCategory = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_DOCUMENT) {
                    tagName = "";
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {

                    // Remembers the latest start tag so the following TEXT event knows which
                    // coupon field its text belongs to.
                    tagName = xpp.getName();

                    // Category tags select which list later coupons go into. They stay active
                    // until another category tag appears, because end tags never clear
                    // activeCategory.
                    if (tagName.equals("ALL") || tagName.equals("New") || tagName.equals("Availed") || tagName.equals("SharedContracts")) {
                        insideCoupon = false; // it is a category tag, not a Coupon tag
                        activeCategory = tagName;
                    } else if (tagName.equals("Coupon")) {
                        insideCoupon = true;
                        tempCoupon = new Coupon(); // new Coupon object is being parsed now; reset the previous object
                    }

                } else if (eventType == XmlPullParser.END_TAG) {

                    tagName = xpp.getName();
                    // On a Coupon end tag, the finished coupon is filed under the active category.
                    // Other end tags only reset tagName.
                    if ("ALL".equals(activeCategory)) {
                        if ("Coupon".equals(tagName)) {
                            data.get("ALL").add(tempCoupon);
                        }
                    } else if ("Availed".equals(activeCategory)) {
                        if ("Coupon".equals(tagName)) {
                            data.get("Availed").add(tempCoupon);
                        }
                    } else if ("SharedContracts".equals(activeCategory)) {
                        if ("Coupon".equals(tagName)) {
                            data.get("SharedContracts").add(tempCoupon);
                            // A shared-contract coupon is added to both SharedContracts and ALL.
                            // With two ALL coupons and one shared coupon, for example, the ALL
                            // list holds three entries and SharedContracts holds one.
                            data.get("ALL").add(tempCoupon);
                        }
                    } else if ("New".equals(activeCategory)) {
                        if ("Coupon".equals(tagName)) {
                            data.get("New").add(tempCoupon);
                        }
                    }
                    // Clearing after every end tag stops whitespace between elements from being
                    // read as field text. Without it, the newline after </CouponTitle> would
                    // arrive as a TEXT event with tagName still "CouponTitle" and overwrite the
                    // title.
                    tagName = ""; // reset tag name


                } else if (eventType == XmlPullParser.TEXT) {

                    // next joins text, CDATA sections and entity references into one TEXT event,
                    // so "Oil &amp; Filter" reaches the setter whole.
                    String tagData = xpp.getText();

                    // ALL, Availed and New coupons use the same element names, so one mapping
                    // serves all three.
                    if ("ALL".equals(activeCategory) || "Availed".equals(activeCategory) || "New".equals(activeCategory)) {

                        // Text outside a Coupon element is skipped, such as whitespace directly
                        // under a category tag.
                        if (insideCoupon) {
                            if ("CouponTitle".equals(tagName)) {
                                tempCoupon.setTitle(tagData);
                            } else if ("CouponValue".equals(tagName)) {
                                tempCoupon.setValue(tagData);
                            } else if ("RecievedDate".equals(tagName)) {
                                tempCoupon.setRecievedDate(tagData);
                            } else if ("ServiceType".equals(tagName)) {
                                tempCoupon.setServiceType(tagData);
                            } else if ("couponid".equals(tagName)) {
                                tempCoupon.setId(tagData);
                            } else if ("ContractID".equals(tagName)) {
                                tempCoupon.setContractId(tagData);
                            }
                        }
                    } else if ("SharedContracts".equals(activeCategory)) {

                        if (insideCoupon) {
                            // Shared coupons get the fixed service type "GIFTED" as soon as their
                            // SharedContractID is read.
                            if ("SharedContractID".equals(tagName)) {
                                tempCoupon.setSharedContractId(tagData);
                                tempCoupon.setServiceType("GIFTED");
                            } else if ("ContractNo".equals(tagName)) {
                                tempCoupon.setSharedContractNumber(tagData);
                                // The contract number is stored twice, as the shared contract
                                // number and as the coupon title.
                                tempCoupon.setTitle(tagData);
                            } else if ("isAvailed".equals(tagName)) {
                                tempCoupon.setSharedStatus(tagData);
                            }
                        }
                    }
                }
                // Advances to the next event. Anything it throws, including malformed XML, falls
                // through to the catch below.
                eventType = xpp.next();
            }

        } catch (Exception ex) {
            Log.i("Services", "Parsing exception with message->" + ex.getMessage());
            // On an error, the map is returned with whatever coupons were completed before the
            // failure. A coupon whose end tag was not reached is not included.
            return data;
        }

        return data;
    }

    /**
     * Method that parses the SendGift request
     *
     * @param xml -> source xml document
     * @return always null
     */
    public Object parseSendGiftRequest(String xml) {

        // Passes the raw response to Console.error with the "dev" argument.
        Console.error(TAG, "xml " + xml, "dev");

        // Fresh buffer so text from an earlier parse cannot leak into this one.
        mCurrentText = new StringBuilder();

        // Initialize XML handler
        DefaultHandler localHandlder = new DefaultHandler() {

            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                // Reset the StringBuilder
                // for each element
                mCurrentText = new StringBuilder();
            }

            public void characters(char[] ch, int start, int length) throws SAXException {

                if (mCurrentText != null) {
                    for (int i = start; i < start + length; i++) {
                        mCurrentText.append(ch[i]);
                    }
                }
            }

            public void endElement(String uri, String localName, String qName) throws SAXException {

                // Only the ShareServicesResult text is used, and only for logging. Nothing from
                // the response is stored.
                if ("ShareServicesResult".equals(localName)) {
                    Console.error(TAG, "mCurrentText " + mCurrentText, "dev");
                }
            }
        };

        // start parsing
        try {
            Xml.parse(xml, localHandlder);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // The response is not turned into a result object, so callers always receive null.
        return null;
    }

    /**
     * Method that parses the QuickSpecials request
     *
     * @param xml -> source xml document
     * @return ArrayList of QuickSpecial objects
     */
    public Object parseQuickSpecialsRequest(String xml) {

        Console.error(TAG, "xml " + xml, "dev");

        mCurrentText = new StringBuilder();

        // Local list captured by the anonymous handler. It is never reassigned, which lets the
        // inner class refer to it.
        ArrayList<QuickSpecial> specials = new ArrayList<QuickSpecial>();

        // Initialize XML handler
        DefaultHandler localHandlder = new DefaultHandler() {

            // A Table start tag begins a new special. Field elements must sit inside a Table,
            // because mTempSpecial is only created here and the setters below write to it.
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                // Reset the StringBuilder
                // for each element
                if ("Table".equals(localName)) {
                    mTempSpecial = new QuickSpecial();
                }
                // Cleared for every element, Table included, so each field sees only its own text.
                mCurrentText = new StringBuilder();
            }

            public void characters(char[] ch, int start, int length) throws SAXException {

                if (mCurrentText != null) {
                    for (int i = start; i < start + length; i++) {
                        mCurrentText.append(ch[i]);
                    }
                }
            }

            public void endElement(String uri, String localName, String qName) throws SAXException {

                if ("ID".equals(localName)) {
                    mTempSpecial.setId(mCurrentText.toString());
                } else if ("DealerID".equals(localName)) {
                    mTempSpecial.setDealerId(mCurrentText.toString());
                } else if ("Title".equals(localName)) {
                    mTempSpecial.setTitle(mCurrentText.toString());
                } else if ("StartDate".equals(localName)) {
                    mTempSpecial.setStartDate(mCurrentText.toString());
                } else if ("EndDate".equals(localName)) {
                    mTempSpecial.setEndDate(mCurrentText.toString());
                } else if ("DateCreated".equals(localName)) {
                    mTempSpecial.setDateCreated(mCurrentText.toString());
                } else if ("DealerTitle".equals(localName)) {
                    mTempSpecial.setDealerTitle(mCurrentText.toString());
                } else if ("FaceBookLink".equals(localName)) {
                    // The Facebook link text is also passed to Console.error before being stored.
                    Console.error(TAG, "FB mCurrentText " + mCurrentText, "dev");
                    mTempSpecial.setFbLink(mCurrentText.toString());
                } else if ("Body".equals(localName)) {
                    mTempSpecial.setBody(mCurrentText.toString());
                } else if ("Table".equals(localName)) {
                    // A Table end tag appends the completed special. The list therefore has one
                    // entry per Table, in document order.
                    specials.add(mTempSpecial);
                }
            }
        };

        // start parsing
        try {
            // A SAXException stops parsing but is caught, so the specials completed before the
            // error are still returned.
            Xml.parse(xml, localHandlder);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Passes the list to Console.error before returning it.
        Console.error(TAG, "specials " + specials, "dev");

        // The declared return type is Object, but the value is always the ArrayList<QuickSpecial>
        // built above. It is empty if no Table was completed.
        return specials;
    }

    /**
     * Method that parses the QuickSpecial request
     *
     * @param xml -> source xml document
     * @return Object -> QuickSpecial
     */
    public QuickSpecial parseQuickSpecialRequest(String xml) {

        Console.error(TAG, "xml " + xml, "dev");

        mCurrentText = new StringBuilder();
        // Cleared so the result is null when the response holds no Table element, rather than a
        // special left over from an earlier call.
        mTempSpecial = null;

        // Initialize XML handler
        DefaultHandler localHandlder = new DefaultHandler() {

            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                // Reset the StringBuilder
                // for each element
                if ("Table".equals(localName)) {
                    // Each Table start replaces the current special. With several Table elements,
                    // the method returns the last one.
                    mTempSpecial = new QuickSpecial();
                }
                mCurrentText = new StringBuilder();
            }

            public void characters(char[] ch, int start, int length) throws SAXException {

                if (mCurrentText != null) {
                    for (int i = start; i < start + length; i++) {
                        mCurrentText.append(ch[i]);
                    }
                }
            }

            // Same field mapping as the list version, but nothing is collected at a Table end. The
            // object is read from the field once parsing finishes.
            public void endElement(String uri, String localName, String qName) throws SAXException {

                if ("ID".equals(localName)) {
                    mTempSpecial.setId(mCurrentText.toString());
                } else if ("DealerID".equals(localName)) {
                    mTempSpecial.setDealerId(mCurrentText.toString());
                } else if ("Title".equals(localName)) {
                    mTempSpecial.setTitle(mCurrentText.toString());
                } else if ("StartDate".equals(localName)) {
                    mTempSpecial.setStartDate(mCurrentText.toString());
                } else if ("EndDate".equals(localName)) {
                    mTempSpecial.setEndDate(mCurrentText.toString());
                } else if ("DateCreated".equals(localName)) {
                    mTempSpecial.setDateCreated(mCurrentText.toString());
                } else if ("DealerTitle".equals(localName)) {
                    mTempSpecial.setDealerTitle(mCurrentText.toString());
                } else if ("FaceBookLink".equals(localName)) {
                    mTempSpecial.setFbLink(mCurrentText.toString());
                } else if ("Body".equals(localName)) {
                    mTempSpecial.setBody(mCurrentText.toString());
                }
            }
        };

        // start parsing
        try {
            Xml.parse(xml, localHandlder);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Returns the last special started, filled with whatever fields were read. It is null if
        // no Table appeared.
        return mTempSpecial;
    }

    /**
     * Builds a Profile from basic, mailing, physical-address and account groups. The response is
     * wrapped in a root element because XML needs a single root and the response can hold several
     * top-level group elements.
     */
    public Profile parseGetProfileRequest(String xml) {

        // -1 means no group is open, so group-checked tags seen before any group tag are ignored.
        mCurrentProfileGroup = -1;
        mCurrentText = new StringBuilder();

        final Profile profile = new Profile();
        // Default group objects ensure that a group missing from the response still yields an
        // empty object for addGroup.
        mProfileBasicInfo = new ProfileBasicInfo();
        mProfileMail = new ProfileMail();
        mProfilePhysicallAddress = new ProfilePhysicalAddress();
        mProfileAccount = new ProfileAccount();

        // Initialize XML handler
        DefaultHandler localHandlder = new DefaultHandler() {

            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

                // Each group tag starts a fresh object and sets the group number that endElement
                // checks. A repeated group replaces the earlier object, so only its last
                // occurrence is kept.
                if ("Basic".equals(localName)) {
                    mProfileBasicInfo = new ProfileBasicInfo();
                    mCurrentProfileGroup = 1;
                } else if ("Mailing".equals(localName)) {
                    mProfileMail = new ProfileMail();
                    mCurrentProfileGroup = 2;
                } else if ("Physical".equals(localName)) {
                    mProfilePhysicallAddress = new ProfilePhysicalAddress();
                    mCurrentProfileGroup = 3;
                } else if ("Account".equals(localName)) {
                    mProfileAccount = new ProfileAccount();
                    mCurrentProfileGroup = 4;
                }

                // Reset for every element, group tags included, so each field sees only its own
                // text.
                mCurrentText = new StringBuilder();
            }

            public void characters(char[] ch, int start, int length) throws SAXException {

                if (mCurrentText != null) {
                    for (int i = start; i < start + length; i++) {
                        mCurrentText.append(ch[i]);
                    }
                }
            }

            public void endElement(String uri, String localName, String qName) throws SAXException {

                // Dealer, the physical-address fields, account fields and DOB parts are stored
                // whatever group is open. Only the mailing fields and the names shared across
                // groups are checked against mCurrentProfileGroup.
                if ("Dealer".equals(localName)) {
                    mProfileBasicInfo.setDealer(mCurrentText.toString());
                } else if ("FirstName".equals(localName)) {
                    // FirstName and LastName appear in both Basic and Physical, and the open group
                    // picks the target. For example, <Physical><FirstName>A</FirstName> with group
                    // 3 sets the physical-address first name, while the same tag outside those
                    // groups is dropped.
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setFirstName(mCurrentText.toString());
                    } else if (3 == mCurrentProfileGroup) {
                        mProfilePhysicallAddress.setFirstName(mCurrentText.toString());
                    }
                } else if ("MiddleName".equals(localName)) {
                    // The remaining basic fields are stored only while group 1 is open.
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setMiddleName(mCurrentText.toString());
                    }
                } else if ("LastName".equals(localName)) {
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setLastName(mCurrentText.toString());
                    } else if (3 == mCurrentProfileGroup) {
                        mProfilePhysicallAddress.setLastName(mCurrentText.toString());
                    }
                } else if ("PrimaryEmail".equals(localName)) {
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setPrimaryEmail(mCurrentText.toString());
                    }
                } else if ("SecondaryEmail".equals(localName)) {
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setSecondaryEmail(mCurrentText.toString());
                    }
                } else if ("PhoneHome".equals(localName)) {
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setPhoneHome(mCurrentText.toString());
                    }
                } else if ("PhoneWork".equals(localName)) {
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setPhoneWork(mCurrentText.toString());
                    }
                } else if ("PhoneCell".equals(localName)) {
                    if (1 == mCurrentProfileGroup) {
                        mProfileBasicInfo.setPhoneCell(mCurrentText.toString());
                    }
                } else if ("MailingAddressLine1".equals(localName)) {
                    // Mailing fields count only while group 2 is open, so a CityName inside Basic
                    // is not stored anywhere.
                    if (2 == mCurrentProfileGroup) {
                        mProfileMail.setMailingAddressLine1(mCurrentText.toString());
                    }
                } else if ("MailingAddressLine2".equals(localName)) {
                    if (2 == mCurrentProfileGroup) {
                        mProfileMail.setMailingAddressLine2(mCurrentText.toString());
                    }
                } else if ("State".equals(localName)) {
                    if (2 == mCurrentProfileGroup) {
                        mProfileMail.setState(mCurrentText.toString());
                    }
                } else if ("Zip".equals(localName)) {
                    if (2 == mCurrentProfileGroup) {
                        mProfileMail.setZip(mCurrentText.toString());
                    }
                } else if ("CityName".equals(localName)) {
                    if (2 == mCurrentProfileGroup) {
                        mProfileMail.setCityName(mCurrentText.toString());
                    }
                } else if ("PhysicalAddressLine1".equals(localName)) {
                    // Physical-address fields have unique names, so they are stored without
                    // checking the open group.
                    mProfilePhysicallAddress.setPhysicalAddressLine1(mCurrentText.toString());
                } else if ("PhysicalAddressLine2".equals(localName)) {
                    mProfilePhysicallAddress.setPhysicalAddressLine2(mCurrentText.toString());
                } else if ("PhysicalState".equals(localName)) {
                    mProfilePhysicallAddress.setPhysicalState(mCurrentText.toString());
                } else if ("PhysicalZipZip".equals(localName)) {
                    mProfilePhysicallAddress.setPhysicalZipZip(mCurrentText.toString());
                } else if ("PhysicalCityName".equals(localName)) {
                    mProfilePhysicallAddress.setPhysicalCityName(mCurrentText.toString());
                } else if ("UserName".equals(localName)) {
                    // Account fields are also unique and are stored regardless of group.
                    mProfileAccount.setUserName(mCurrentText.toString());
                } else if ("SecretQuestion".equals(localName)) {
                    mProfileAccount.setSecretQuestion(mCurrentText.toString());
                } else if ("SecretAnswer".equals(localName)) {
                    mProfileAccount.setSecretAnswer(mCurrentText.toString());
                } else if ("DOBYear".equals(localName)) {
                    // DOB parts go to the basic-info object even when they appear outside the
                    // Basic group.
                    mProfileBasicInfo.setDobYear(mCurrentText.toString());
                } else if ("DOBMonth".equals(localName)) {
                    mProfileBasicInfo.setDobMonth(mCurrentText.toString());
                } else if ("DOBday".equals(localName)) {
                    mProfileBasicInfo.setDobDay(mCurrentText.toString());
                } else if ("Basic".equals(localName)
                        || "Mailing".equals(localName)
                        || "Physical".equals(localName)) {

                    // Closing Basic, Mailing or Physical returns to no open group. Closing Account
                    // leaves the group at 4, which matters only for group-checked tags that follow
                    // it.
                    mCurrentProfileGroup = -1;
                }

            }
        };

        // start parsing
        try {
            // wrap the response in a single root element
            Xml.parse("<root>" + xml + "</root>", localHandlder);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Groups are added after parsing in a fixed order: basic, mailing, physical, account.
        // After a caught SAXException, the partly filled objects are still added.
        profile.addGroup(mProfileBasicInfo);
        profile.addGroup(mProfileMail);
        profile.addGroup(mProfilePhysicallAddress);
        profile.addGroup(mProfileAccount);

        // The profile always holds four groups, since each field starts non-null and is only ever
        // replaced by a new object.
        return profile;
    }

}

// Stand-in for the dealer's SOAP 1.1 web service (Authentication.asmx, namespace http://tempuri.org/).
// It is NOT the real service: a small test double that the app reaches as its HTTP proxy, answering
// only for services.sample-vendor.example from stubs/service/dealerservice/dealer-data.xml.
// State (gifts, profiles, taps) lives in memory for the server's lifetime only.
package dealerservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class DealerWebService {
    static final String HOST = "services.sample-vendor.example";
    static final String DIR = "stubs/service/dealerservice/";
    static final String ENV = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    static final String END = "</soap:Body></soap:Envelope>";
    static final String[] TABLE = {"ID", "DealerID", "Title", "StartDate", "EndDate", "DateCreated",
            "DealerTitle", "FaceBookLink", "Body"};

    static class Fault extends Exception {
        Fault(String m) { super(m); }
    }

    static class Dealer {
        String id, code, title, phone, email, logo;
        List<Map<String, String>> specials = new ArrayList<>();
    }

    static class Coupon {
        String id, title, value, type, received, contract, state;
    }

    static class Gift {
        String id, contractNo, isAvailed, email;
        Coupon coupon;
    }

    static class Customer {
        String user, password, profile;
        Dealer dealer;
        Map<String, String> plan = new LinkedHashMap<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Gift> gifts = new ArrayList<>();
    }

    private final Map<String, Dealer> dealers = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final List<String> taps = new ArrayList<>();
    private final HttpServer server;
    private final byte[] logo;
    private String su, sp;
    private int nextGift = 1;

    private DealerWebService(int port) throws IOException {
        try {
            load(parse(new InputSource(new ByteArrayInputStream(Files.readAllBytes(Path.of(DIR + "dealer-data.xml"))))));
        } catch (Exception e) {
            throw new IOException("cannot load " + DIR + "dealer-data.xml", e);
        }
        logo = Files.readAllBytes(Path.of(DIR + "logo.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DealerWebService start(int port) throws IOException {
        return new DealerWebService(port);
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized List<String> taps() { return new ArrayList<>(taps); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort());
    }

    private void load(Document doc) {
        Element root = doc.getDocumentElement();
        Element acc = kids(root, "account").get(0);
        su = acc.getAttribute("user");
        sp = acc.getAttribute("password");
        for (Element e : kids(root, "dealer")) {
            Dealer d = new Dealer();
            d.id = e.getAttribute("id");
            d.code = e.getAttribute("code");
            d.title = e.getAttribute("title");
            d.phone = e.getAttribute("phone");
            d.email = e.getAttribute("email");
            d.logo = e.getAttribute("logo");
            for (Element s : kids(e, "special")) {
                Map<String, String> m = new LinkedHashMap<>();
                for (String n : TABLE)
                    m.put(n, n.equals("DealerID") ? d.id : n.equals("DealerTitle") ? d.title : text(s, n));
                d.specials.add(m);
            }
            dealers.put(d.code, d);
        }
        for (Element e : kids(root, "customer")) {
            Customer c = new Customer();
            c.user = e.getAttribute("username");
            c.password = e.getAttribute("password");
            c.dealer = dealers.get(e.getAttribute("dealer"));
            for (Element f : kids(kids(e, "plan").get(0), null)) c.plan.put(f.getLocalName(), f.getTextContent());
            for (Element k : kids(e, "coupon")) {
                Coupon p = new Coupon();
                p.id = k.getAttribute("id");
                p.title = k.getAttribute("title");
                p.value = k.getAttribute("value");
                p.type = k.getAttribute("type");
                p.received = k.getAttribute("received");
                p.contract = k.getAttribute("contract");
                p.state = k.getAttribute("state");
                c.coupons.add(p);
            }
            for (Element k : kids(e, "gift")) {
                Gift g = new Gift();
                g.id = k.getAttribute("id");
                g.contractNo = k.getAttribute("contractno");
                g.isAvailed = k.getAttribute("isAvailed");
                g.email = k.getAttribute("email");
                c.gifts.add(g);
                nextGift = Math.max(nextGift, Integer.parseInt(g.id) + 1);
            }
            StringBuilder b = new StringBuilder();
            serialize(kids(kids(e, "profile").get(0), "Dataset").get(0), b);
            c.profile = b.toString();
            customers.put(c.user, c);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            URI u = x.getRequestURI();
            String host = u.getHost() != null ? u.getHost()
                    : String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = u.getPath(), method = x.getRequestMethod();
            if (!HOST.equalsIgnoreCase(host)) {
                send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && dealers.values().stream()
                    .anyMatch(d -> URI.create(d.logo).getPath().equals(path))) {
                send(x, 200, "image/png", logo);
            } else if (method.equals("POST") && path.equalsIgnoreCase("/Authentication.asmx")) {
                byte[] body = x.getRequestBody().readAllBytes();
                String out;
                int code = 200;
                try {
                    out = soap(body);
                } catch (Fault f) {
                    code = 500;
                    out = ENV + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(f.getMessage())
                            + "</faultstring></soap:Fault>" + END;
                }
                send(x, code, "text/xml; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else {
                send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            x.close();
        }
    }

    private synchronized String soap(byte[] body) throws Fault {
        Element op;
        try {
            op = kids(kids(parse(new InputSource(new ByteArrayInputStream(body))).getDocumentElement(), "Body")
                    .get(0), null).get(0);
        } catch (Exception e) {
            throw new Fault("Malformed SOAP request");
        }
        String name = op.getLocalName();
        Map<String, String> p = new HashMap<>();
        for (Element e : kids(op, null)) p.put(e.getLocalName(), e.getTextContent());
        boolean account = su.equals(p.get("SU")) && sp.equals(p.get("SP"));
        String result;
        if (name.equals("ValidateUser")) {
            Customer c = customers.get(p.get("UserName"));
            result = String.valueOf(account && c != null && c.password.equals(p.get("Password")));
        } else if (!account) {
            throw new Fault("Invalid service account");
        } else {
            result = switch (name) {
                case "GetPlanDetails" -> plan(customer(p));
                case "GetCoupons" -> coupons(customer(p));
                case "ShareServices" -> share(p.get("Email"), p.get("ContractID"));
                case "DeleteSharedContract" -> unshare(p.get("SharedContractID"));
                case "GetQuickSpecials" -> tables(customer(p).dealer.specials);
                case "GetQuickSpecialByID" -> tables(List.of(special(customer(p), p.get("ID"))));
                case "LogTelephoneClick", "LogEmailClick" -> tap(name, customer(p), p.get("DealerCode"));
                case "GetProfile" -> esc(customer(p).profile);
                case "UpdateProfile" -> updateProfile(customer(p), p.get("ProfileXML"));
                default -> throw new Fault("Unknown operation: " + name);
            };
        }
        return ENV + "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + result
                + "</" + name + "Result></" + name + "Response>" + END;
    }

    private Customer customer(Map<String, String> p) throws Fault {
        Customer c = customers.get(p.get("UserName"));
        if (c == null) throw new Fault("Unknown user: " + p.get("UserName"));
        return c;
    }

    private String plan(Customer c) {
        StringBuilder b = new StringBuilder();
        c.plan.forEach((k, v) -> el(b, k, v));
        String name = String.join(" ", List.of(c.plan.get("CustomerFName"), c.plan.get("CustomerMName"),
                c.plan.get("CustomerLName"))).replaceAll(" +", " ").trim();
        el(b, "CustomerName", name);
        el(b, "DealerTitle", c.dealer.title);
        el(b, "DealerCode", c.dealer.code);
        el(b, "DealerPhone", c.dealer.phone);
        el(b, "DealerEmail", c.dealer.email);
        el(b, "DealerLogo", c.dealer.logo);
        el(b, "QuickSpecialCount", String.valueOf(c.dealer.specials.size()));
        return b.toString();
    }

    private String coupons(Customer c) {
        StringBuilder b = new StringBuilder();
        for (String group : new String[] {"ALL", "New", "Availed"}) {
            b.append('<').append(group).append('>');
            for (Coupon k : c.coupons) {
                if (!k.state.equals(group) && !(group.equals("ALL") && k.state.matches("New|Availed"))) continue;
                b.append("<Coupon>");
                el(b, "couponid", k.id);
                el(b, "CouponTitle", k.title);
                el(b, "CouponValue", k.value);
                el(b, "ServiceType", k.type);
                el(b, "RecievedDate", k.received);
                el(b, "ContractID", k.contract);
                b.append("</Coupon>");
            }
            b.append("</").append(group).append('>');
        }
        b.append("<SharedContracts>");
        for (Gift g : c.gifts) {
            b.append("<Coupon>");
            el(b, "SharedContractID", g.id);
            el(b, "ContractNo", g.contractNo);
            el(b, "isAvailed", g.isAvailed);
            b.append("</Coupon>");
        }
        return b.append("</SharedContracts>").toString();
    }

    private String share(String email, String contractId) throws Fault {
        for (Customer c : customers.values()) {
            for (Coupon k : c.coupons) {
                if (k.contract.equals(contractId) && k.state.equals("New")) {
                    k.state = "Shared";
                    Gift g = new Gift();
                    g.id = String.valueOf(nextGift++);
                    g.contractNo = c.plan.get("ContractNo") + "-G" + g.id;
                    g.isAvailed = "In-Active";
                    g.email = email;
                    g.coupon = k;
                    c.gifts.add(g);
                    return "true";
                }
            }
        }
        throw new Fault("No new coupon with ContractID " + contractId);
    }

    private String unshare(String id) throws Fault {
        for (Customer c : customers.values()) {
            for (Gift g : c.gifts) {
                if (!g.id.equals(id)) continue;
                if (!g.isAvailed.equals("In-Active")) throw new Fault("Shared contract " + id + " is already availed");
                c.gifts.remove(g);
                if (g.coupon != null) g.coupon.state = "New";
                return "true";
            }
        }
        throw new Fault("Unknown SharedContractID " + id);
    }

    private Map<String, String> special(Customer c, String id) throws Fault {
        for (Map<String, String> s : c.dealer.specials) if (s.get("ID").equals(id)) return s;
        throw new Fault("Unknown quick special ID " + id + " for this dealer");
    }

    private static String tables(List<Map<String, String>> specials) {
        StringBuilder b = new StringBuilder("<NewDataSet>");
        for (Map<String, String> s : specials) {
            b.append("<Table>");
            s.forEach((k, v) -> el(b, k, v));
            b.append("</Table>");
        }
        return b.append("</NewDataSet>").toString();
    }

    private String tap(String op, Customer c, String dealerCode) throws Fault {
        if (!dealers.containsKey(dealerCode)) throw new Fault("Unknown DealerCode " + dealerCode);
        String t = op + " user=" + c.user + " dealer=" + dealerCode;
        System.out.println(t);
        taps.add(t);
        return "true";
    }

    private String updateProfile(Customer c, String xml) throws Fault {
        try {
            if (!parse(new InputSource(new StringReader(xml))).getDocumentElement().getLocalName().equals("Dataset"))
                throw new Fault("ProfileXML root must be Dataset");
        } catch (Fault f) {
            throw f;
        } catch (Exception e) {
            throw new Fault("ProfileXML is not valid XML");
        }
        c.profile = xml;
        return "true";
    }

    private static Document parse(InputSource in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder db = f.newDocumentBuilder();
        db.setErrorHandler(new DefaultHandler());
        return db.parse(in);
    }

    private static List<Element> kids(Element e, String localName) {
        List<Element> r = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) r.add((Element) n);
        return r;
    }

    private static String text(Element e, String localName) {
        List<Element> k = kids(e, localName);
        return k.isEmpty() ? "" : k.get(0).getTextContent();
    }

    // Compact serialization of the profile from the data file (whitespace-only text dropped).
    private static void serialize(Node n, StringBuilder b) {
        if (n instanceof Element) {
            b.append('<').append(n.getNodeName()).append('>');
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) serialize(c, b);
            b.append("</").append(n.getNodeName()).append('>');
        } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
            if (!n.getNodeValue().isBlank()) b.append(esc(n.getNodeValue()));
        }
    }

    private static void el(StringBuilder b, String name, String value) {
        b.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }
}

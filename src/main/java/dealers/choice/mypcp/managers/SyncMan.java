/*
 * Each operation is built as a SOAP 1.1 envelope, posted with HttpURLConnection, and its reply is
 * turned into a result object on a pool thread. soap and getDealerLogo wrap the work in a Job. run
 * executes it and turns any exception into the result. onJobDone then posts to the main looper,
 * where an Exception result becomes a failure. Only one listener is held, and a reply that arrives
 * while none is set is dropped.
 */
package dealers.choice.mypcp.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import dealers.choice.mypcp.data.Parser;
import dealers.choice.mypcp.threadpool.IJobResultCallback;
import dealers.choice.mypcp.threadpool.Job;
import dealers.choice.mypcp.utils.Console;
import dealers.choice.mypcp.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Client of the dealer's SOAP web service. Each call runs off the main thread as a Job whose id
 * is the action id, and its outcome reaches the OnActionListener on the main thread: 1 login,
 * 2 plan details, 3 dealer logo, 4 coupons, 5 send gift, 6 delete gift, 7 quick specials,
 * 8 one quick special, 9 telephone tap, 10 email tap, 11 profile, 12 profile update.
 */
public class SyncMan implements IJobResultCallback
{
	private static final String TAG = "SyncMan";
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	// The endpoint is the service address without "?wsdl".
	private static final String ENDPOINT = Constants.API_URL.substring(0, Constants.API_URL.indexOf('?'));

	/**
	 * Static, so jobs from every SyncMan share one cached pool, which starts threads as needed
	 * with no limit.
	 */
	private static final ExecutorService sPool = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper, so the listener runs on the UI thread whichever pool thread
	 * finishes.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A later setOnActionListener replaces the earlier listener.
	 */
	private OnActionListener mListener;

	public interface OnActionListener {
		public void onAction(int pActionId, boolean pSuccess, Object pData);
	}

	/**
	 * The context is not kept.
	 */
	public SyncMan(Context pContext) {}

	public void setOnActionListener(OnActionListener pListener){mListener = pListener;}

	public void login(String pUsername, String pPassword) {
		soap(1, "ValidateUser", "UserName", pUsername, "Password", pPassword);
	}

	public void getPlanDetails(String pUsername) {
		soap(2, "GetPlanDetails", "UserName", pUsername);
	}

	public void getDealerLogo(final String pUrl) {
		run(new Job(3) {
			@Override
			public Object call() throws Exception {
				// A plain GET of the logo address, with the default timeouts.
				HttpURLConnection connection = (HttpURLConnection) new URL(pUrl).openConnection();
				try {
					Bitmap logo = BitmapFactory.decodeStream(connection.getInputStream());
					// decodeStream returns null for bytes that are not an image. Throwing here
					// makes the listener see a failure instead of a success with null data.
					if (logo == null)
						throw new IOException("Not an image: " + pUrl);
					return logo;
				} finally {
					// Disconnecting in finally releases the connection even when decoding throws.
					connection.disconnect();
				}
			}
		});
	}

	public void getCoupons(String pUsername) {
		soap(4, "GetCoupons", "UserName", pUsername);
	}

	public void sendGift(String pEmail, String pContractId) {
		soap(5, "ShareServices", "Email", pEmail, "ContractID", pContractId);
	}

	public void deleteGift(String pSharedContractId) {
		soap(6, "DeleteSharedContract", "SharedContractID", pSharedContractId);
	}

	public void getQuickSpecials(String pUsername) {
		soap(7, "GetQuickSpecials", "UserName", pUsername);
	}

	public void getQuickSpecialById(String pUsername, String pId) {
		soap(8, "GetQuickSpecialByID", "UserName", pUsername, "ID", pId);
	}

	public void logTelephoneClick(String pUsername, String pDealerCode) {
		soap(9, "LogTelephoneClick", "UserName", pUsername, "DealerCode", pDealerCode);
	}

	public void logEmailClick(String pUsername, String pDealerCode) {
		soap(10, "LogEmailClick", "UserName", pUsername, "DealerCode", pDealerCode);
	}

	public void getProfile(String pUsername) {
		soap(11, "GetProfile", "UserName", pUsername);
	}

	public void updateProfile(String pUsername, String pProfileXml) {
		soap(12, "UpdateProfile", "UserName", pUsername, "ProfileXML", pProfileXml);
	}

	/**
	 * A job that throws reaches the listener as a failure, with no data.
	 */
	@Override
	public void onJobDone(final int pId, final Object pResult) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only an Exception counts as failure; a null result would still report success.
				boolean success = !(pResult instanceof Exception);
				if (mListener != null)
					mListener.onAction(pId, success, success ? pResult : null);
			}
		});
	}

	private void run(final Job pJob) {
		sPool.execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					// Any Exception from call, checked or runtime, is caught, so each job reaches
					// onJobDone once.
					result = pJob.call();
				} catch (Exception e) {
					// Console writes this only in debug builds.
					Console.error(TAG, "job " + pJob.getId() + " failed: " + e, "dev");
					result = e;
				}
				onJobDone(pJob.getId(), result);
			}
		});
	}

	/**
	 * pParams are name, value pairs sent after the service account.
	 */
	private void soap(int pId, final String pOperation, final String... pParams) {
		run(new Job(pId) {
			@Override
			public Object call() throws Exception {
				String response = post(pOperation, pParams);
				Parser parser = new Parser();
				// The job's id, which is the action id, picks the parser. The logo's id 3 never
				// comes through soap.
				switch (getId()) {
					// Boolean.valueOf is true only for "true" in any case, so a reply of "1" gives
					// false but still reports success.
					case 1: return Boolean.valueOf(result(response, pOperation));
					case 2: return parser.parsePlanRequest(response);
					case 4: return parser.parseCouponsRequest(response);
					// The parsers receive the whole envelope text, not just the result element.
					case 5: return parser.parseSendGiftRequest(response);
					case 7: return parser.parseQuickSpecialsRequest(response);
					case 8: return parser.parseQuickSpecialRequest(response);
					// the profile comes as the text of the result, an XML document of its own
					case 11: return parser.parseGetProfileRequest(result(response, pOperation));
					// The ids not listed, as called here 6, 9, 10 and 12, hand back the result
					// text as a String.
					default: return result(response, pOperation);
				}
			}
		});
	}

	private String post(String pOperation, String[] pParams) throws IOException {
		XmlSerializer xml = Xml.newSerializer();
		StringWriter body = new StringWriter();
		xml.setOutput(body);
		// Declares UTF-8 and omits the standalone attribute.
		xml.startDocument("utf-8", null);
		// Binding the prefix before the Envelope tag makes both envelope elements serialize as
		// soap:Envelope and soap:Body.
		xml.setPrefix("soap", SOAP_NS);
		xml.startTag(SOAP_NS, "Envelope").startTag(SOAP_NS, "Body");
		// A default namespace makes the operation and its parameters serialize without a prefix.
		xml.setPrefix("", Constants.NAMESPACE);
		xml.startTag(Constants.NAMESPACE, pOperation);
		// The service account goes first in every request, ahead of the caller's pairs.
		param(xml, "SU", Constants.SU);
		param(xml, "SP", Constants.SP);
		// A trailing name without a value is dropped. For example, three strings send only the
		// first pair, because at i = 2 the test 3 < 3 fails.
		for (int i = 0; i + 1 < pParams.length; i += 2)
			param(xml, pParams[i], pParams[i + 1]);
		xml.endTag(Constants.NAMESPACE, pOperation).endTag(SOAP_NS, "Body").endTag(SOAP_NS, "Envelope");
		xml.endDocument();

		HttpURLConnection connection = (HttpURLConnection) new URL(ENDPOINT).openConnection();
		try {
			// A timeout throws an IOException, which reaches the listener as a failure.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The header value is quoted and is the namespace followed directly by the operation
			// name.
			connection.setRequestProperty("SOAPAction", "\"" + Constants.NAMESPACE + pOperation + "\"");
			OutputStream out = connection.getOutputStream();
			// The bytes are encoded as UTF-8 to match the charset in Content-Type.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// a SOAP fault comes with an HTTP error status
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(pOperation + ": HTTP " + connection.getResponseCode());
			// The whole reply is buffered in memory before decoding.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
				response.write(buffer, 0, n);
			// Decoding after the full read keeps multi-byte characters from being split across
			// buffers.
			return response.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static void param(XmlSerializer pXml, String pName, String pValue) throws IOException {
		// A null value is sent as an element with empty text rather than left out.
		pXml.startTag(Constants.NAMESPACE, pName).text(pValue != null ? pValue : "").endTag(Constants.NAMESPACE, pName);
	}

	/**
	 * The text of the operation's result element.
	 */
	private static String result(String pResponse, String pOperation) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness lets getElementsByTagNameNS match by namespace URI whatever prefix
		// the reply uses.
		factory.setNamespaceAware(true);
		// The element wanted is the operation name plus Result; for example, GetProfile gives
		// GetProfileResult.
		NodeList results = factory.newDocumentBuilder().parse(new InputSource(new StringReader(pResponse)))
				.getElementsByTagNameNS(Constants.NAMESPACE, pOperation + "Result");
		// A reply without that element throws, so the listener sees a failure.
		if (results.getLength() == 0)
			throw new IOException(pOperation + ": no result");
		// Only the first match is used. getTextContent joins all text beneath it, with escaped
		// markup returned as plain characters.
		return results.item(0).getTextContent();
	}
}

/*
 * Robolectric unit tests of the rules the screens rely on, run directly on the parser, the coupon
 * selection adapter and the profile model, with no screen or service involved. Each test hands
 * small XML strings to Parser, or builds objects in code, and checks the resulting lists, fields
 * and fallbacks. The inputs include missing, empty, unclosed and non-numeric data.
 */
package dealers.choice.mypcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import dealers.choice.mypcp.adapters.CouponsCheckableAdapter;
import dealers.choice.mypcp.data.Coupon;
import dealers.choice.mypcp.data.Parser;
import dealers.choice.mypcp.data.PlanDetails;
import dealers.choice.mypcp.data.Profile;
import dealers.choice.mypcp.data.ProfileBasicInfo;
import dealers.choice.mypcp.data.ProfileMail;
import dealers.choice.mypcp.data.ProfilePhysicalAddress;
import dealers.choice.mypcp.data.QuickSpecial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: parsing the service's answers, coupon selection, profile XML. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void sharedCouponsAlsoCountUnderAllAndAreGifted() {
        // The SharedContracts coupon is expected twice: once in its own group and once appended to
        // ALL, which therefore holds two coupons although its element lists only one.
        HashMap<String, ArrayList<Coupon>> coupons = new Parser().parseCouponsRequest(
                "<r><ALL><Coupon><couponid>1</couponid><CouponTitle>Oil &amp; Filter</CouponTitle></Coupon></ALL>"
                + "<New><Coupon><couponid>1</couponid><ContractID>77</ContractID></Coupon></New><Availed/>"
                + "<SharedContracts><Coupon><SharedContractID>9</SharedContractID><ContractNo>G-9</ContractNo>"
                + "<isAvailed>In-Active</isAvailed></Coupon></SharedContracts></r>");

        assertEquals(2, coupons.get("ALL").size());
        // Entity references in values come back decoded.
        assertEquals("Oil & Filter", coupons.get("ALL").get(0).getTitle());
        assertEquals("77", coupons.get("New").get(0).getContractId());
        // An empty group element yields an empty list, not a missing key.
        assertEquals(0, coupons.get("Availed").size());
        Coupon gift = coupons.get("SharedContracts").get(0);
        assertSame(gift, coupons.get("ALL").get(1));
        // A shared entry is marked GIFTED, takes its title from ContractNo and keeps isAvailed as
        // its shared status.
        assertEquals("GIFTED", gift.getServiceType());
        assertEquals("G-9", gift.getTitle());
        assertEquals("In-Active", gift.getSharedStatus());
    }

    @Test
    public void badPlanNumbersFallBack() {
        // Worked cases: 1500.00 is not a whole number, so the total falls back to 0; the empty
        // mileage and the non-numeric customer id fall back to -1; the year stays text.
        PlanDetails plan = new Parser().parsePlanRequest(
                "<r><ContractTotal>1500.00</ContractTotal><RecentMileage></RecentMileage><CustomerID>x</CustomerID>"
                + "<VehYear>2019</VehYear></r>");
        assertEquals(0, plan.getContractTotal());
        assertEquals(-1, plan.getRecentMileage());
        assertEquals(-1L, plan.getCustomerId());
        assertEquals("2019", plan.getVechileYear());
        // The same total written as 1500 parses normally, which shows the 0 above comes from the
        // decimal part.
        assertEquals(1500, new Parser().parsePlanRequest("<r><ContractTotal>1500</ContractTotal></r>").getContractTotal());
    }

    @Test
    public void profileFieldsGoToTheGroupThatIsOpen() {
        // Fields go to the group element that is currently open, so Zip 1 lands in the mailing
        // group, and the trailing Zip 2, outside any group, does not replace it.
        Profile profile = new Parser().parseGetProfileRequest(
                "<Basic><FirstName>Ann</FirstName></Basic><Mailing><FirstName>Lost</FirstName><Zip>1</Zip></Mailing>"
                + "<Physical_Address><Physical><FirstName>Bo</FirstName></Physical></Physical_Address><Zip>2</Zip>");
        assertEquals("Ann", ((ProfileBasicInfo) profile.getGroups().get(0)).getFirstName());
        assertEquals("1", ((ProfileMail) profile.getGroups().get(1)).getZip());
        assertEquals("Bo", ((ProfilePhysicalAddress) profile.getGroups().get(2)).getFirstName());
        assertEquals(4, profile.getGroups().size());
    }

    @Test
    public void quickSpecialIsKeptOnlyWhenItsTableCloses() {
        // The second Table is never closed, so its special is never added and only One remains.
        ArrayList<?> specials = (ArrayList<?>) new Parser().parseQuickSpecialsRequest(
                "<d><Table><ID>1</ID><Title>One</Title></Table><Table><ID>2</ID><Title>Two</Title>");
        assertEquals(1, specials.size());
        assertEquals("One", ((QuickSpecial) specials.get(0)).getTitle());
        // A single-special reply with no Table element yields null rather than an empty special.
        assertNull(new Parser().parseQuickSpecialRequest("<d><Other>1</Other></d>"));
    }

    @Test
    public void atMostOneCouponIsSelected() {
        List<Integer> counts = new ArrayList<>();
        CouponsCheckableAdapter adapter = new CouponsCheckableAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(new ArrayList<>(Arrays.asList(new Coupon().setTitle("A"), new Coupon().setTitle("B"))));
        // The listener receives the number of selected coupons after each toggle.
        adapter.setOnItemSelectedListener(counts::add);

        // Selecting B replaces A, then toggling B again clears the selection, giving counts 1, 1,
        // 0.
        adapter.toggleSelection(0);
        adapter.toggleSelection(1);
        assertEquals("B", adapter.getSelectedCoupon().getTitle());
        adapter.toggleSelection(1);
        assertNull(adapter.getSelectedCoupon());
        assertEquals(Arrays.asList(1, 1, 0), counts);
    }

    @Test
    public void profileXmlEscapesValuesAndReadsBackTheSame() {
        Profile profile = new Profile();
        // LastName is set to null explicitly and MiddleName is never set, to show how each one is
        // written.
        profile.addGroup(new ProfileBasicInfo().setFirstName("Ann & <Bo>").setLastName(null));
        String xml = profile.toXML();
        // Special characters are escaped, the unset middle name becomes an empty element, and the
        // null last name is written as the text null.
        assertEquals(true, xml.contains("<FirstName>Ann &amp; &lt;Bo&gt;</FirstName><MiddleName></MiddleName><LastName>null</LastName>"));

        // Parsing the produced XML must give back the original unescaped first name.
        ProfileBasicInfo read = (ProfileBasicInfo) new Parser().parseGetProfileRequest(xml).getGroups().get(0);
        assertEquals("Ann & <Bo>", read.getFirstName());
    }
}

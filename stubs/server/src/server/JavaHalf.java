/*
 * Stand-in for the app's backend, for runs and tests on this machine: the side of it that the Java
 * half (activity/, fragments/, adapters/) uses. That half sends JSON bodies with a client-credentials
 * token and names the user by jsInfoId / userDetailId (both are the user's id); its refusals come
 * back as 417 with {message} and the errorCode / errorMessage headers. Here: that token, log in,
 * social log in, registration, OTPs by SMS and e-mail, password change, referrals and gifts, mail
 * settings, the inbox, notifications, feedback, device tokens, uploads and the category / location
 * look-ups in that half's shapes. Its profile sections are in JavaProfile, its job handlers in Jobs.
 */
package server;

import server.StandInServer.ApiError;
import server.StandInServer.Req;
import server.StandInServer.Upload;
import server.Store.StoredFile;
import server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Store.firstNonEmpty;
import static server.Store.list;
import static server.Store.map;
import static server.Store.num;
import static server.Store.str;
import static server.Store.yn;

final class JavaHalf {

    /** Per-user state that only the Java half keeps. */
    static final class Extra {
        /** Made by registerBeforeApply: it cannot log in until it registers. */
        boolean guest;
        /** Followed companies (empId) and liked jobs (jobCreateId). */
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> likes = new LinkedHashSet<>();
        final List<Map<String, Object>> alerts = new ArrayList<>();
        /** jobCreateId → the questionnaire's answers and cover letter, until the application is sent. */
        final Map<String, Map<String, Object>> requirements = new HashMap<>();
        /** Newspaper jobCreateId → application. */
        final Map<String, Map<String, Object>> newsApplications = new LinkedHashMap<>();
        /** Profile sections only this half edits (jsItSkillList, jsPatentList …) → records. */
        final Map<String, List<Map<String, Object>>> sections = new HashMap<>();
        final List<Map<String, Object>> emails = new ArrayList<>();
        final List<Map<String, Object>> sms = new ArrayList<>();
        final List<Map<String, Object>> redeemed = new ArrayList<>();
        final List<Map<String, Object>> settings = new ArrayList<>();
    }

    private record Otp(String code, String contact, long userId) { }

    static final long TOKEN_SECONDS = 43199;
    static final long REFERRAL_POINTS = 100;
    /** Education levels as the category types of their courses, lowest first. */
    static final List<String> LEVELS = List.of("sch", "inter", "grad", "post_grad", "phd");
    static final List<String> LEVEL_NAMES = List.of("SLC", "Intermediate", "Bachelor", "Master", "PhD");
    /** The Java half's keys for a category's id and name, by category type (course levels: edu*). */
    private static final Map<String, String[]> ALIASES = Map.of("ind", new String[] {"industryId", "industryName"},
        "func", new String[] {"functionalId", "functionalName"}, "desig", new String[] {"designationId", "designationName"},
        "lang", new String[] {"languageId", "languageName"}, "it", new String[] {"itId", "itName"},
        "uni", new String[] {"universityId", "universityName"}, "inst", new String[] {"instituteId", "instituteName"});

    final Store store;
    final JavaProfile profile;
    private final String clientId;
    private final String clientSecret;
    final long homeCountryId;
    /** Client token → expiry (epoch millis). */
    private final Map<String, Long> clientTokens = new HashMap<>();
    private final Map<Long, Extra> extras = new HashMap<>();
    /** hashCode → pending OTP; contacts (numbers, e-mails) confirmed by one; number ↔ e-mail given together. */
    private final Map<String, Otp> otps = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, String> partners = new HashMap<>();
    /** Device (push) token → user id, 0 before log in. */
    final Map<String, Long> devices = new LinkedHashMap<>();
    final List<Map<String, Object>> referrals = new ArrayList<>();
    final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Question sets by questionId (jobQuesForId); each names its jobCreateId. */
    final Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
    private final List<String> mailSettings = new ArrayList<>();
    /** it, spec, uni, inst and the courses of each education level, in the store's category shape. */
    private final Map<String, List<Map<String, Object>>> lookups = new HashMap<>();

    @SuppressWarnings("unchecked")
    JavaHalf(Store store, Map<String, Object> seed) {
        this.store = store;
        this.profile = new JavaProfile(this);
        Map<String, Object> s = (Map<String, Object>) seed.getOrDefault("java", Map.of());
        Map<String, Object> client = (Map<String, Object>) s.getOrDefault("client", Map.of());
        clientId = str(client.get("id"));
        clientSecret = str(client.get("secret"));
        homeCountryId = num(s.get("homeCountryId"));
        ((Map<String, Object>) s.getOrDefault("designationFunction", Map.of())).forEach((desig, func) -> {
            Map<String, Object> d = store.category("desig", desig);
            if (d != null) d.put("parentCategoryId", num(func));
        });
        String[][] named = {{"it", "500"}, {"uni", "600"}, {"inst", "700"}};
        for (String[] t : named) {
            List<Object> names = (List<Object>) list(s.get(t[0]));
            for (int i = 0; i < names.size(); i++) lookup(t[0], num(t[1]) + i + 1, str(names.get(i)), 0);
        }
        for (Object o : list(s.get("courses"))) {
            Map<String, Object> c = (Map<String, Object>) o;
            lookup(str(c.get("level")), num(c.get("id")), str(c.get("name")), 0);
            for (Object sp : list(c.get("specs"))) {
                lookup("spec", num(((List<?>) sp).get(0)), str(((List<?>) sp).get(1)), num(c.get("id")));
            }
        }
        for (Object o : list(s.get("questions"))) {
            Map<String, Object> q = (Map<String, Object>) o;
            questions.put(str(q.get("id")), q);
        }
        for (Object o : list(s.get("gifts"))) gifts.add((Map<String, Object>) o);
        for (Object o : list(s.get("mailSettings"))) mailSettings.add(str(o));
        for (String box : new String[] {"emails", "sms"}) {
            for (Object o : list(s.get(box))) {
                Map<String, Object> m = (Map<String, Object>) o;
                User u = store.users.get(num(m.get("user")));
                if (u == null) continue;
                Extra e = extra(u);
                Map<String, Object> msg = map(box.equals("sms") ? "smsContentId" : "emailContentId",
                    String.valueOf(store.newId()), "userDetailId", String.valueOf(u.id), "content", m.get("content"),
                    "active", "Y", "viewed", firstNonEmpty(str(m.get("viewed")), "N"),
                    "createdDate", store.today.minusDays(num(m.get("daysAgo"))).toString());
                if (box.equals("emails")) {
                    for (String k : new String[] {"fromEmail", "displayName", "subject"}) msg.put(k, str(m.get(k)));
                    e.emails.add(msg);
                } else {
                    e.sms.add(msg);
                }
            }
        }
        for (Extra e : extras.values()) {
            e.emails.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("createdDate"))).reversed());
            e.sms.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("createdDate"))).reversed());
        }
    }

    private void lookup(String type, long id, String name, long parent) {
        lookups.computeIfAbsent(type, t -> new ArrayList<>()).add(map("categoryId", id, "level", 1L,
            "parentCategoryId", parent, "type", type, "parentFieldCatDesc", "", "categoryDesc", name));
    }

    /** A category of the store (ind, func, desig, lang) or of this half's look-ups, by id or name. */
    Map<String, Object> category(String type, String idOrName) {
        List<Map<String, Object>> from = store.categories.containsKey(type) ? store.categories.get(type) : lookups.get(type);
        for (Map<String, Object> c : from == null ? List.<Map<String, Object>>of() : from) {
            if (str(c.get("categoryId")).equals(idOrName) || str(c.get("categoryDesc")).equalsIgnoreCase(idOrName)) return c;
        }
        return null;
    }

    /** The course (and so the level) a specialisation belongs to. */
    Map<String, Object> course(Map<String, Object> spec) {
        for (String level : LEVELS) {
            Map<String, Object> c = category(level, str(spec.get("parentCategoryId")));
            if (c != null) return c;
        }
        return null;
    }

    Extra extra(User u) {
        return extras.computeIfAbsent(u.id, id -> {
            Extra e = new Extra();
            for (int i = 0; i < mailSettings.size(); i++) {
                e.settings.add(map("jsSettingInfoId", String.valueOf(i + 1), "selected", "Y",
                    "jsSettingInfoDesc", mailSettings.get(i)));
            }
            return e;
        });
    }

    List<Map<String, Object>> sections(User u, String listKey) {
        return extra(u).sections.computeIfAbsent(listKey, k -> new ArrayList<>());
    }

    int likes(String jobId) {
        int n = 0;
        for (Extra e : extras.values()) if (e.likes.contains(jobId)) n++;
        return n;
    }

    int followers(String empId) {
        int n = 0;
        for (Extra e : extras.values()) if (e.follows.contains(empId)) n++;
        return n;
    }

    /** The question set of a job, by questionId or jobCreateId; null when it has none. */
    Map<String, Object> questionSet(String questionId, String jobId) {
        if (questions.containsKey(questionId)) return questions.get(questionId);
        for (Map<String, Object> q : questions.values()) if (str(q.get("jobCreateId")).equals(jobId)) return q;
        return null;
    }

    // ---------------- token and the caller ----------------

    private static String bearer(Req r) {
        String h = r.header("Authorization");
        if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) return h.substring(7).trim();
        return r.str("access_token").isEmpty() ? null : r.str("access_token");
    }

    /** A client token of this half, or (a stale one) not a user token on a Volley JSON request. */
    boolean isJava(Req r) {
        String t = bearer(r);
        if (t == null) return false;
        return clientTokens.containsKey(t) || !store.tokens.containsKey(t)
            && "application/json;charset=UTF-8".equalsIgnoreCase(str(r.header("Content-Type")));
    }

    /** OAuth2 client-credentials grant (the password grant stays Store.login). */
    Object clientToken(Req r) {
        if (clientId.isEmpty() || !clientId.equals(r.str("client_id")) || !clientSecret.equals(r.str("client_secret"))) {
            throw new ApiError(401, map("error", "invalid_client", "error_description", "Bad client credentials",
                "errorCode", "UNAUTHORIZED", "errorMessage", "Bad client credentials"));
        }
        String token = store.hex(16);
        clientTokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return map("access_token", token, "token_type", "bearer", "expires_in", TOKEN_SECONDS, "scope", "read write");
    }

    /** 401 unless the request carries a live client token. */
    void client(Req r) {
        String t = bearer(r);
        Long until = t == null ? null : clientTokens.get(t);
        if (until == null || until < System.currentTimeMillis()) {
            String msg = until == null ? "Invalid access token" : "Access token expired";
            throw new ApiError(401, map("error", "invalid_token", "error_description", msg, "errorCode", "UNAUTHORIZED",
                "errorMessage", msg));
        }
    }

    /** The user the body names (jsInfoId or userDetailId). */
    User who(Req r) {
        client(r);
        return user(firstNonEmpty(r.str("jsInfoId"), r.str("userDetailId")));
    }

    User user(String id) {
        if (id.isBlank() || id.equals("null")) throw fail("LOGIN_REQUIRED", "Please log in first");
        User u = store.users.get(num(id));
        if (u == null) throw ApiError.of(404, "USER_NOT_FOUND", "No user " + id);
        return u;
    }

    /** The user the body names, if any. */
    User optionalUser(Req r) {
        String id = firstNonEmpty(r.str("jsInfoId"), r.str("userDetailId"));
        return id.isEmpty() ? null : store.users.get(num(id));
    }

    static ApiError fail(String code, String message) {
        return new ApiError(417, map("status", "failure", "errorCode", code, "errorMessage", message, "message", message));
    }

    static Map<String, Object> done(String message) {
        return map("status", "success", "message", message);
    }

    /** Drops empty values: the Java half leaves out what it has not got. */
    static Map<String, Object> compact(Map<String, Object> m) {
        m.values().removeIf(v -> v == null || "".equals(v));
        return m;
    }

    /** A 1-based page of pageNo with offSet items (default the first ten). */
    static <T> List<T> page(List<T> all, Req r) {
        int size = (int) Math.max(1, r.num("offSet", 10));
        int from = (int) Math.min(all.size(), (Math.max(1, r.num("pageNo", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------- accounts ----------------

    /** The user model the Java half stores whole after log in or registration. */
    Map<String, Object> userModel(User u, String message) {
        Map<String, Object> m = done(message);
        m.put("userDetailId", String.valueOf(u.id));
        m.put("jsInfoId", String.valueOf(u.id));
        for (String k : new String[] {"firstName", "middleName", "lastName", "email", "mobNo", "countryCode", "gender",
            "profileType", "resumeTitle"}) {
            m.put(k, u.p(k));
        }
        m.put("profileImage", u.p("profilePicUrl"));
        m.put("userType", u.role);
        m.put("emailVerified", yn(u.emailVerified));
        m.put("mobVerified", yn(u.mobileVerified));
        m.put("verifyMobileNo", yn(u.mobileVerified));
        return compact(m);
    }

    User newUser(String email, String password) {
        User u = new User();
        u.id = store.newId();
        u.role = "JS";
        u.password = password;
        for (String k : Store.PROFILE_KEYS) u.profile.put(k, "");
        u.profile.put("jsInfoId", String.valueOf(u.id));
        u.profile.put("email", email);
        store.users.put(u.id, u);
        return u;
    }

    private void device(User u, Req r) {
        if (!r.str("deviceToken").isBlank()) devices.put(r.str("deviceToken"), u.id);
    }

    /** loginCheck: a refused log in is a 200 whose status is not "success". */
    Object login(Req r) {
        client(r);
        User u = store.byEmail(r.str("email"));
        if (u == null || extra(u).guest || r.str("password").isEmpty() || !u.password.equals(r.str("password"))) {
            return map("status", "failure", "message", "Invalid email or password");
        }
        if (!"JS".equals(u.role)) return map("status", "failure", "message", "Only job seekers can log in here");
        device(u, r);
        return userModel(u, "Logged in successfully");
    }

    /** Finds the account by e-mail, or makes one from the social profile (the options screen sends it before any token). */
    Object socialLogin(Req r) {
        String email = r.str("email").trim();
        if (!Store.isEmail(email)) throw fail("INVALID_EMAIL", "The social account gave no valid email");
        User u = store.byEmail(email);
        if (u == null) {
            u = newUser(email, store.hex(16));
            for (String k : new String[] {"firstName", "lastName", "mobNo"}) u.profile.put(k, r.str(k).trim());
            u.profile.put("profilePicUrl", r.str("profileImage"));
            u.profile.put("profileImage", r.str("profileImage"));
            u.emailVerified = true;
        } else if (!"JS".equals(u.role)) {
            throw fail("NOT_JOBSEEKER", "Only job seekers can log in here");
        }
        extra(u).guest = false;
        device(u, r);
        return userModel(u, "Logged in successfully");
    }

    /** Registration step 1 (Reg_Apply_Step_1); a guest of registerBeforeApply becomes a full account. */
    Object register(Req r) {
        client(r);
        String email = r.str("email").trim();
        String mobile = r.str("mobNo").trim();
        if (r.str("firstName").isBlank() || email.isEmpty() || mobile.isEmpty()) {
            throw fail("MISSING_FIELDS", "First name, email and mobile number are required");
        }
        if (!Store.isEmail(email)) throw fail("INVALID_EMAIL", "Please enter a valid email");
        if (r.str("password").length() < 6) throw fail("WEAK_PASSWORD", "Password must have at least 6 characters");
        User u = store.byEmail(email);
        if (u != null && !extra(u).guest) throw fail("EMAIL_EXISTS", "Email already exists");
        StoredFile cv = r.str("resume").isEmpty() ? null : ownFile(r.str("resume"), u);
        if (!r.str("resume").isEmpty() && cv == null) throw fail("UNKNOWN_FILE", "Please upload the resume again");
        if (u == null) u = newUser(email, r.str("password"));
        u.password = r.str("password");
        extra(u).guest = false;
        for (String k : new String[] {"firstName", "lastName", "countryCode", "gender", "profileType", "resumeTitle"}) {
            u.profile.put(k, r.str(k).trim());
        }
        u.profile.put("mobNo", mobile);
        u.profile.put("totalExp", r.str("totalExperience"));
        Map<String, Object> ind = store.category("ind", r.str("industryId"));
        Map<String, Object> func = store.category("func", r.str("funcId"));
        u.profile.put("industryId", ind == null ? "" : str(ind.get("categoryId")));
        u.profile.put("industry", ind == null ? "" : str(ind.get("categoryDesc")));
        u.profile.put("funcId", func == null ? "" : str(func.get("categoryId")));
        u.profile.put("func", func == null ? "" : str(func.get("categoryDesc")));
        Map<String, Object> city = store.location(r.str("tempAddressCityId"));
        if (city != null) profile.address(u, city);
        if (cv != null) attachResume(u, r.str("resume"), cv, r);
        u.mobileVerified = "Y".equals(r.str("verifyMobileNo")) && verified.contains(mobile);
        u.profile.put("verifyMobNo", yn(u.mobileVerified));
        u.emailVerified = "Y".equals(r.str("verifyEmail")) && verified.contains(email.toLowerCase(Locale.ROOT));
        for (Map<String, Object> ref : referrals) {
            if ("P".equals(ref.get("status")) && (email.equalsIgnoreCase(str(ref.get("email")))
                || mobile.equals(str(ref.get("phone"))))) {
                ref.put("status", "S");
                ref.put("userId", u.id);
            }
        }
        device(u, r);
        return userModel(u, "Registration successful");
    }

    /** The Java half's body: email (from its stored model), password (current) and newPassword. */
    Object changePassword(Req r) {
        client(r);
        User u = store.byEmail(r.str("email"));
        if (u == null) throw ApiError.of(404, "USER_NOT_FOUND", "No account is registered with " + r.str("email"));
        if (!u.password.equals(r.str("password"))) {
            return map("status", "unsucessful", "message", "Current password is incorrect");
        }
        if (r.str("newPassword").length() < 6) {
            return map("status", "unsucessful", "message", "New password must have at least 6 characters");
        }
        u.password = r.str("newPassword");
        return done("Password changed successfully");
    }

    // ---------------- OTPs ----------------

    Object smsOtp(Req r) {
        return otp(r, r.str("phoneNo").replaceAll("[\\s-]", ""), true);
    }

    Object emailOtp(Req r) {
        return otp(r, r.str("email").trim().toLowerCase(Locale.ROOT), false);
    }

    /** Sends a random code to the number or address; the reply's hashCode names it for verifyOTP. */
    private Object otp(Req r, String contact, boolean sms) {
        client(r);
        if (sms ? !contact.matches("\\+?\\d{7,15}") : !Store.isEmail(contact)) {
            throw fail("INVALID_CONTACT", sms ? "Please enter a valid mobile number" : "Please enter a valid email");
        }
        User u = optionalUser(r);
        for (User o : store.users.values()) {
            if (sms && o != u && o.mobileVerified && o.p("mobNo").equals(contact)) {
                throw fail("MOBILE_EXISTS", "This mobile number is used by another account");
            }
        }
        String phone = r.str("phoneNo").trim();
        String email = r.str("email").trim();
        if (!phone.isEmpty() && !email.isEmpty()) {
            partners.put(phone, email);
            partners.put(email.toLowerCase(Locale.ROOT), phone);
        }
        String code = String.valueOf(100000 + store.random.nextInt(900000));
        String hash = store.hex(8);
        otps.put(hash, new Otp(code, contact, u == null ? 0 : u.id));
        store.lastOtps.put(contact, code);
        System.out.println("[stand-in] OTP for " + contact + ": " + code);
        Map<String, Object> res = done("A verification code was sent to " + contact);
        res.put("hashCode", hash);
        res.put("phoneNo", sms ? phone : firstNonEmpty(phone, partners.get(contact)));
        res.put("email", sms ? firstNonEmpty(email, partners.get(phone)) : email);
        res.put("countryCode", r.str("countryCode"));
        return compact(res);
    }

    Object verifyOtp(Req r) {
        client(r);
        String hash = r.str("hashCode");
        String code = r.str("otp").trim();
        Otp p = otps.get(hash);
        if (hash.isEmpty()) {
            for (Otp o : otps.values()) if (o.code().equals(code)) p = o;
        }
        if (p == null) throw fail("INVALID_OTP", "The code has expired. Please request a new one");
        if (!p.code().equals(code)) throw fail("INVALID_OTP", "The OTP is incorrect");
        otps.values().remove(p);
        verified.add(p.contact());
        User u = store.users.get(p.userId());
        if (u != null && p.contact().contains("@")) {
            if (p.contact().equalsIgnoreCase(u.email())) u.emailVerified = true;
        } else if (u != null) {
            u.profile.put("mobNo", p.contact());
            u.profile.put("verifyMobNo", "Y");
            u.mobileVerified = true;
        }
        return done("Verified successfully");
    }

    // ---------------- referrals and gifts ----------------

    /** The referred friend's e-mail or number, saved for the referrer until it registers (sent before any token). */
    Object saveReferral(Req r) {
        User referrer = user(r.str("referrerId"));
        String email = r.str("email").trim();
        String phone = r.str("phone").trim();
        if (email.isEmpty() && phone.isEmpty()) throw fail("MISSING_FIELDS", "Please enter your email or mobile number");
        if (!email.isEmpty() && !Store.isEmail(email)) throw fail("INVALID_EMAIL", "Please enter a valid email");
        for (User o : store.users.values()) {
            if (!email.isEmpty() && o.email().equalsIgnoreCase(email) || !phone.isEmpty() && o.p("mobNo").equals(phone)) {
                throw fail("ALREADY_REGISTERED", "An account with this email or mobile number already exists");
            }
        }
        for (Map<String, Object> ref : referrals) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(ref.get("email")))
                || !phone.isEmpty() && phone.equals(ref.get("phone"))) {
                throw fail("ALREADY_REFERRED", "You have already been referred");
            }
        }
        referrals.add(map("referrerId", referrer.id, "email", email, "phone", phone, "date", store.today.toString(),
            "status", "P"));
        return done("Thank you. Please complete your registration");
    }

    private long points(User u) {
        long n = 0;
        for (Map<String, Object> ref : referrals) {
            if (num(ref.get("referrerId")) == u.id && "S".equals(ref.get("status"))) n++;
        }
        n *= REFERRAL_POINTS;
        for (Map<String, Object> g : extra(u).redeemed) n -= num(g.get("points"));
        return n;
    }

    /** referFriend/getInfo and gift/getAllGifts: the referral counts, points, gifts and redemptions. */
    Object referralInfo(Req r) {
        User u = who(r);
        int total = 0;
        int success = 0;
        for (Map<String, Object> ref : referrals) {
            if (num(ref.get("referrerId")) != u.id) continue;
            total++;
            if ("S".equals(ref.get("status"))) success++;
        }
        List<Object> giftList = new ArrayList<>();
        for (Map<String, Object> g : gifts) {
            Map<String, Object> m = new LinkedHashMap<>();
            // a gift without an image sends none (the app loads any image it is given)
            g.forEach((k, v) -> {
                if (!str(v).isEmpty()) m.put(k, str(v));
            });
            giftList.add(m);
        }
        return map("jsInfoId", String.valueOf(u.id), "totalreferred", String.valueOf(total),
            "successRefered", String.valueOf(success), "pendingReferred", String.valueOf(total - success),
            "rewardPoint", String.valueOf(points(u)), "giftList", giftList, "redeemedGiftList", extra(u).redeemed);
    }

    @SuppressWarnings("unchecked")
    Object redeem(Req r) {
        User u = who(r);
        Map<String, Object> gift = null;
        for (Map<String, Object> g : gifts) if (str(g.get("giftId")).equals(r.str("giftId"))) gift = g;
        if (gift == null) throw ApiError.of(404, "GIFT_NOT_FOUND", "No gift " + r.str("giftId"));
        if (points(u) < num(gift.get("points"))) {
            throw fail("NOT_ENOUGH_POINTS", "You do not have enough points for this gift");
        }
        extra(u).redeemed.add(map("redeemedGiftId", String.valueOf(store.newId()), "giftId", str(gift.get("giftId")),
            "giftName", str(gift.get("giftName")), "jsName", (u.p("firstName") + " " + u.p("lastName")).trim(),
            "redeemedDate", store.today.toString(), "status", "P", "points", str(gift.get("points"))));
        Map<String, Object> res = (Map<String, Object>) referralInfo(r);
        res.putAll(done("Gift redeemed. It will reach you soon"));
        return res;
    }

    // ---------------- settings, inbox, notifications ----------------

    Object settings(Req r) {
        User u = who(r);
        return map("jsInfoId", String.valueOf(u.id), "settingsList", extra(u).settings);
    }

    Object emails(Req r) {
        return box(r, "email");
    }

    Object smsList(Req r) {
        return box(r, "sms");
    }

    /** A page of the user's e-mails or SMS, with the total and the unread count. */
    private Object box(Req r, String kind) {
        User u = who(r);
        boolean email = kind.equals("email");
        List<Map<String, Object>> all = email ? extra(u).emails : extra(u).sms;
        long unread = all.stream().filter(m -> !"Y".equals(m.get("viewed"))).count();
        return map("userDetailId", String.valueOf(u.id), "pageNo", r.str("pageNo"), "offSet", r.str("offSet"),
            email ? "totalEmailCount" : "totalSmsCount", String.valueOf(all.size()), "count", String.valueOf(unread),
            email ? "emailContentList" : "smsContentList", page(all, r));
    }

    Object emailViewed(Req r) {
        client(r);
        for (Extra e : extras.values()) {
            for (Map<String, Object> m : e.emails) {
                if (str(m.get("emailContentId")).equals(r.str("emailContentId"))) {
                    m.put("viewed", "Y");
                    return done("Marked as read");
                }
            }
        }
        throw ApiError.of(404, "EMAIL_NOT_FOUND", "No email " + r.str("emailContentId"));
    }

    /** One entry per kind with something to show; the titles are the ones Notification routes by. */
    Object notifications(Req r) {
        User u = who(r);
        Extra e = extra(u);
        long pending = store.status(u).values().stream().filter(v -> !Boolean.TRUE.equals(v)).count();
        Object[][] kinds = {{"Profile Pending", "profile", pending},
            {"Jobs For You", "recommended", (long) store.jobs.recommended(u).size()},
            {"Jobs Alert", "alert", (long) store.jobs.alertMatches(u).size()},
            {"Bookmarked Jobs", "bookmark", (long) u.bookmarks.size()},
            {"Application Status", "application", (long) (u.applications.size() + e.newsApplications.size())},
            {"Email", "email", e.emails.stream().filter(m -> !"Y".equals(m.get("viewed"))).count()},
            {"SMS", "sms", e.sms.stream().filter(m -> !"Y".equals(m.get("viewed"))).count()}};
        List<Object> list = new ArrayList<>();
        for (Object[] k : kinds) {
            if ((Long) k[2] > 0) list.add(map("title", k[0], "hashKey", k[1], "count", String.valueOf(k[2])));
        }
        return map("userDetailId", String.valueOf(u.id), "notificationList", list);
    }

    // ---------------- feedback, devices, uploads ----------------

    Object feedback(Req r) {
        client(r);
        String name = r.str("fullName").trim();
        String text = r.str("description").trim();
        if (name.isEmpty() || text.isEmpty()) throw fail("MISSING_FIELDS", "Name and feedback are required");
        if (!Store.isEmail(r.str("email").trim())) throw fail("INVALID_EMAIL", "Please enter a valid email");
        store.contactMessages.add(map("id", store.newId(), "userDetailId", num(r.get("jsInfoId")), "name", name,
            "phone", "", "email", r.str("email").trim(), "message", text));
        return done("Thank you for your feedback");
    }

    /** apiKey/androidReg: keeps the device's push token. */
    Object registerDevice(Req r) {
        client(r);
        if (r.str("keyValue").isBlank()) throw fail("MISSING_FIELDS", "No device token");
        devices.putIfAbsent(r.str("keyValue"), 0L);
        return done("Device registered");
    }

    /**
     * The Java half's uploads (part "file", token in the header or ?access_token=). With a jsInfoId
     * part the file is that user's: uploadProfilePic makes it the photo, uploadTest the resume.
     */
    Object upload(Req r) {
        client(r);
        Upload up = r.files.get("file");
        if (up == null || up.bytes().length == 0) throw fail("MISSING_FILE", "No file was received");
        User u = firstNonEmpty(r.str("jsInfoId"), r.str("userDetailId")).isEmpty() ? null : who(r);
        String ext = up.fileName().contains(".") ? up.fileName().substring(up.fileName().lastIndexOf('.')) : "";
        String db = store.hex(10) + ext.toLowerCase(Locale.ROOT);
        StoredFile f = new StoredFile();
        f.owner = u == null ? 0 : u.id;
        f.originalName = up.fileName();
        f.contentType = up.contentType();
        f.bytes = up.bytes();
        store.files.put(db, f);
        String url = Store.fileUrl(r, db);
        if (u != null && r.path.endsWith("uploadProfilePic")) {
            u.profile.put("profilePic", db);
            u.profile.put("profilePicUrl", url);
            u.profile.put("profileImage", url);
        } else if (u != null && r.path.endsWith("uploadTest")) {
            attachResume(u, db, f, r);
        }
        Map<String, Object> res = done("File uploaded");
        res.putAll(map("fileName", db, "originalFileName", up.fileName(), "databaseFileName", db, "url", url));
        return res;
    }

    /** The uploaded file, now the user's; null unless it is unclaimed or already theirs. */
    StoredFile ownFile(String db, User u) {
        StoredFile f = store.files.get(db);
        if (f == null || f.owner != 0 && (u == null || f.owner != u.id)) return null;
        if (u != null) f.owner = u.id;
        return f;
    }

    /** jsInfo/updateResume from this half (the CV dialog): the uploaded file becomes the user's CV. */
    Object updateResume(Req r) {
        User u = who(r);
        StoredFile f = ownFile(r.str("resume"), u);
        if (f == null) throw fail("UNKNOWN_FILE", "Please upload the resume first");
        attachResume(u, r.str("resume"), f, r);
        return done("Resume updated successfully");
    }

    void attachResume(User u, String db, StoredFile f, Req r) {
        f.owner = u.id;
        u.profile.put("resume", db);
        u.profile.put("resumeOriginalName", f.originalName);
        u.profile.put("resumeUrl", Store.fileUrl(r, db));
        u.profile.put("resumeUpdatedDate", store.today.toString());
    }

    // ---------------- look-ups ----------------

    /** {categoryList} of a type, narrowed by parentCategoryId and by a part of the name (categoryDesc). */
    Object categories(Req r) {
        client(r);
        String type = r.str("type");
        List<Map<String, Object>> from = store.categories.containsKey(type) ? store.categories.get(type) : lookups.get(type);
        if (from == null && !LEVELS.contains(type)) throw fail("UNKNOWN_TYPE", "Unknown category type " + type);
        String parent = r.str("parentCategoryId");
        String text = r.str("categoryDesc").trim().toLowerCase(Locale.ROOT);
        String[] keys = LEVELS.contains(type) ? new String[] {"eduCategoryId", "eduCategoryName"} : ALIASES.get(type);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : from == null ? List.<Map<String, Object>>of() : from) {
            if (!parent.isEmpty() && !parent.equals("0") && !parent.equals(str(c.get("parentCategoryId")))) continue;
            if (!str(c.get("categoryDesc")).toLowerCase(Locale.ROOT).contains(text)) continue;
            Map<String, Object> m = map("categoryId", str(c.get("categoryId")), "categoryDesc", c.get("categoryDesc"),
                "parentCategoryId", str(c.get("parentCategoryId")), "type", type);
            if (keys != null) {
                m.put(keys[0], str(c.get("categoryId")));
                m.put(keys[1], c.get("categoryDesc"));
            }
            out.add(m);
        }
        return map("type", type, "categoryList", out);
    }

    static Map<String, Object> locationRow(Map<String, Object> l) {
        return map("locationId", str(l.get("locationId")), "locationName", l.get("locationName"),
            "parentLocationId", str(l.get("parentLocationId")), "type", l.get("type"));
    }

    /** location/search: {locationList} by type (ctry, ST / state, city) and parentLocationId. */
    Object locations(Req r) {
        client(r);
        String type = r.str("type").toUpperCase(Locale.ROOT);
        if (type.startsWith("ST")) type = "PROV";
        String parent = firstNonEmpty(r.str("parentLocationId"), r.str("parentId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : store.locations) {
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(l.get("type")))) continue;
            if (!parent.isEmpty() && !parent.equals("0") && !parent.equals(str(l.get("parentLocationId")))) continue;
            out.add(locationRow(l));
        }
        return map("locationList", out);
    }

    /** location/locationSearch: places whose name holds the last comma-separated part of locationName. */
    Object locationSearch(Req r) {
        client(r);
        String[] parts = r.str("locationName").split(",");
        String name = parts.length == 0 ? "" : parts[parts.length - 1].trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : store.locations) {
            String n = str(l.get("locationName")).toLowerCase(Locale.ROOT);
            if (out.size() < 10 && n.contains(name)) out.add(locationRow(l));
        }
        return map("locationList", out);
    }
}

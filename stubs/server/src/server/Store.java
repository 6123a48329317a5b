/*
 * Stand-in for the app's backend, for runs and tests on this machine: the in-memory state (seeded
 * from data/seed.json) and the handlers for accounts, settings, profile and profile sections.
 * Job handlers live in Jobs.java. Every handler runs under the server's lock.
 */
package server;

import server.StandInServer.ApiError;
import server.StandInServer.Req;
import server.StandInServer.Upload;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    /** Every key of the app's DBUserProfile; unset ones are sent as "". */
    static final String[] PROFILE_KEYS = {"jsInfoId", "firstName", "middleName", "lastName", "email", "mobNo",
        "countryCode", "verifyMobNo", "landlineNo", "gender", "dob", "maritalStatus", "category", "tempAddress",
        "tempAddressSt", "tempAddressStId", "tempAddressCity", "tempAddressCityId", "tempAddressCntry",
        "tempAddressCntryId", "permAddress", "permAddressLocation", "mailingAdd", "profileName", "profilePic",
        "profilePicUrl", "profileImage", "resumeTitle", "resume", "resumeOriginalName", "resumeUrl",
        "resumeUpdatedDate", "keySkill", "preferredSkill", "totalExp", "profileType", "summary", "highestEdu",
        "eduCatId", "specFieldId", "desigId", "industryId", "prefferedRoleId", "prefJobType", "expCtcType",
        "expCtcLakh", "expCtcThousand", "expCtcCurr", "ctcLakh", "ctcThousand", "func", "funcId",
        "desiredIndustry", "desiredIndustryId", "dreamCompanies", "drivingLicense", "vehicleType", "passport",
        "passportExpiry", "diffAbled", "diffAbledType", "assistDiffAbled", "profileComplete", "incompleteField"};

    static final class User {
        long id;
        String role;
        String password;
        boolean emailVerified;
        boolean mobileVerified;
        final Map<String, Object> profile = new LinkedHashMap<>();
        final List<Map<String, Object>> employment = new ArrayList<>();
        final List<Map<String, Object>> education = new ArrayList<>();
        final List<Map<String, Object>> languages = new ArrayList<>();
        final List<Map<String, Object>> certifications = new ArrayList<>();
        final List<Map<String, Object>> references = new ArrayList<>();
        final List<Map<String, Object>> documents = new ArrayList<>();
        final List<Long> prefLocations = new ArrayList<>();
        /** jobCreateId → {appliedDate, status, coverLetter, coverLetterTitle}, in apply order. */
        final Map<String, Map<String, Object>> applications = new LinkedHashMap<>();
        /** jobCreateId → date bookmarked, in bookmark order. */
        final Map<String, LocalDate> bookmarks = new LinkedHashMap<>();

        String p(String key) {
            return str(profile.get(key));
        }

        String email() {
            return p("email");
        }
    }

    /** A file received by an upload endpoint, served back under files/<databaseFileName>. */
    static final class StoredFile {
        long owner;
        String originalName;
        String contentType;
        byte[] bytes;
    }

    private record Pending(long userId, String email) { }

    final SecureRandom random = new SecureRandom();
    final LocalDate today = LocalDate.now();
    final Map<String, List<Map<String, Object>>> categories = new LinkedHashMap<>();
    final List<Map<String, Object>> locations = new ArrayList<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Map<String, Object>> contactMessages = new ArrayList<>();
    private final Map<String, Pending> emailCodes = new HashMap<>();
    private final Map<String, String> lastEmailCodes = new HashMap<>();
    private final Map<String, Pending> otps = new HashMap<>();
    final Map<String, String> lastOtps = new HashMap<>();
    private final Map<String, String> lastResetCodes = new HashMap<>();
    private long nextId = 1000;
    Jobs jobs;
    /** The Java half's own state and handlers. */
    JavaHalf java;

    @SuppressWarnings("unchecked")
    Store(Map<String, Object> seed) {
        for (String type : new String[] {"ind", "func", "desig", "lang"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object o : (List<Object>) seed.get(type)) {
                Map<String, Object> c = (Map<String, Object>) o;
                list.add(map("categoryId", c.get("categoryId"), "level", 1L, "parentCategoryId", 0L, "type", type,
                    "parentFieldCatDesc", "", "categoryDesc", c.get("categoryDesc")));
            }
            categories.put(type, list);
        }
        for (Object o : (List<Object>) seed.get("locations")) locations.add((Map<String, Object>) o);
        for (Object o : (List<Object>) seed.get("users")) seedUser((Map<String, Object>) o);
        jobs = new Jobs(this, seed);
        java = new JavaHalf(this, seed);
    }

    @SuppressWarnings("unchecked")
    private void seedUser(Map<String, Object> s) {
        User u = new User();
        u.id = num(s.get("id"));
        u.role = str(s.get("role"));
        u.password = str(s.get("password"));
        u.emailVerified = Boolean.TRUE.equals(s.get("emailVerified"));
        u.mobileVerified = Boolean.TRUE.equals(s.get("mobileVerified"));
        for (String k : PROFILE_KEYS) u.profile.put(k, "");
        ((Map<String, Object>) s.get("profile")).forEach((k, v) -> u.profile.put(k, str(v)));
        u.profile.put("jsInfoId", String.valueOf(u.id));
        users.put(u.id, u);
        for (Object o : list(s.get("employment"))) saveEmployment(u, (Map<String, Object>) o);
        for (Object o : list(s.get("education"))) saveEducation(u, (Map<String, Object>) o, "");
        for (Object o : list(s.get("languages"))) saveLanguage(u, (Map<String, Object>) o);
        for (Object o : list(s.get("certifications"))) saveCertification(u, (Map<String, Object>) o);
        for (Object o : list(s.get("references"))) saveReference(u, (Map<String, Object>) o);
        for (Object o : list(s.get("prefLocations"))) u.prefLocations.add(num(o));
        nextId = Math.max(nextId, u.id + 1);
    }

    // ---------------- accessors for tests ----------------

    String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    String lastEmailCode(String email) {
        return lastEmailCodes.get(email.toLowerCase(Locale.ROOT));
    }

    String lastResetCode(String email) {
        return lastResetCodes.get(email.toLowerCase(Locale.ROOT));
    }

    // ---------------- auth ----------------

    /** The user owning the request's token; 401 when the token is missing or unknown. */
    User auth(Req r) {
        User u = optionalAuth(r);
        if (u == null) {
            throw new ApiError(401, map("error", "invalid_token", "error_description",
                "Invalid or missing access token", "errorCode", "UNAUTHORIZED", "errorMessage", "Please log in again"));
        }
        return u;
    }

    User optionalAuth(Req r) {
        String h = r.header("Authorization");
        if (h == null) return null;
        String t = h.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Long id = tokens.get(t);
        return id == null ? null : users.get(id);
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email().equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** OAuth2 token endpoint: password grant (and refresh_token grant for completeness). */
    Object login(Req r) {
        String basic = r.header("Authorization");
        if (basic == null || !basic.startsWith("Basic ")) {
            throw new ApiError(401, map("error", "unauthorized", "error_description",
                "Full authentication is required to access this resource"));
        }
        String grant = r.str("grant_type");
        User u;
        if (grant.equals("password")) {
            u = byEmail(r.str("username"));
            if (u == null || !u.password.equals(r.str("password"))) u = null;
        } else if (grant.equals("refresh_token")) {
            Long id = refreshTokens.remove(r.str("refresh_token"));
            u = id == null ? null : users.get(id);
        } else {
            throw new ApiError(400, map("error", "unsupported_grant_type", "error_description",
                "Unsupported grant type: " + grant));
        }
        if (u == null) throw new ApiError(400, map("error", "invalid_grant", "error_description", "Bad credentials"));
        String token = hex(16);
        String refresh = hex(16);
        tokens.put(token, u.id);
        refreshTokens.put(refresh, u.id);
        return map("access_token", token, "token_type", "bearer", "refresh_token", refresh,
            "expires_in", 43199L, "scope", "read write");
    }

    // ---------------- accounts ----------------

    Object register(Req r) {
        String email = r.str("email").trim();
        if (r.str("firstName").isBlank() || email.isEmpty() || r.str("password").isEmpty()) {
            throw ApiError.of(400, "MISSING_FIELDS", "First name, email and password are required");
        }
        if (!isEmail(email)) throw ApiError.of(400, "INVALID_EMAIL", "Please enter a valid email");
        if (byEmail(email) != null) throw ApiError.of(409, "EMAIL_EXISTS", "Email already exists");
        User u = new User();
        u.id = nextId++;
        u.role = "JS";
        u.password = r.str("password");
        for (String k : PROFILE_KEYS) u.profile.put(k, "");
        u.profile.put("jsInfoId", String.valueOf(u.id));
        for (String k : new String[] {"firstName", "lastName", "gender", "mobNo", "desiredIndustryId"}) {
            u.profile.put(k, r.str(k).trim());
        }
        u.profile.put("email", email);
        Map<String, Object> ind = category("ind", r.str("desiredIndustryId"));
        if (ind != null) u.profile.put("desiredIndustry", ind.get("categoryDesc"));
        users.put(u.id, u);
        issueEmailCode(u, email);
        return ok("Registration successful. A verification link was sent to " + email);
    }

    Object forgotPassword(Req r) {
        String email = r.str("email").trim();
        if (email.isEmpty()) throw ApiError.of(400, "MISSING_EMAIL", "Please enter your email");
        User u = byEmail(email);
        if (u == null) throw ApiError.of(404, "EMAIL_NOT_FOUND", "No account is registered with " + email);
        String code = hex(8);
        lastResetCodes.put(email.toLowerCase(Locale.ROOT), code);
        System.out.println("[stand-in] password reset code for " + email + ": " + code);
        return ok("A password reset link was sent to " + email);
    }

    Object userInfo(Req r) {
        User u = auth(r);
        return map("userDetailId", String.valueOf(u.id), "firstName", u.p("firstName"), "lastName", u.p("lastName"),
            "email", u.email(), "mobileNo", u.p("mobNo"), "emailVerified", yn(u.emailVerified),
            "mobileVerified", yn(u.mobileVerified), "role", u.role);
    }

    Object changePassword(Req r) {
        User u = auth(r);
        if (!u.password.equals(r.str("oldPassword"))) {
            throw ApiError.of(400, "WRONG_PASSWORD", "Old password is incorrect");
        }
        String pw = r.str("newPassword");
        if (pw.length() < 6) throw ApiError.of(400, "WEAK_PASSWORD", "New password must have at least 6 characters");
        if (!pw.equals(r.str("conformPassword"))) {
            throw ApiError.of(400, "PASSWORD_MISMATCH", "New password and confirm password do not match");
        }
        u.password = pw;
        return ok("Password changed successfully");
    }

    Object changeEmail(Req r) {
        User u = auth(r);
        String email = r.str("newEmail").trim();
        if (!u.password.equals(r.str("password"))) throw ApiError.of(400, "WRONG_PASSWORD", "Password is incorrect");
        if (!isEmail(email)) throw ApiError.of(400, "INVALID_EMAIL", "Please enter a valid email");
        if (!email.equalsIgnoreCase(r.str("conformEmail").trim())) {
            throw ApiError.of(400, "EMAIL_MISMATCH", "Email and confirm email do not match");
        }
        User other = byEmail(email);
        if (other != null) {
            throw ApiError.of(409, "EMAIL_EXISTS", other == u ? "This is already your email" : "Email already exists");
        }
        issueEmailCode(u, email);
        return ok("A verification link was sent to " + email);
    }

    Object verifyEmail(Req r) {
        User u = auth(r);
        String email = r.str("email").isBlank() ? u.email() : r.str("email").trim();
        if (!email.equalsIgnoreCase(u.email())) {
            throw ApiError.of(400, "EMAIL_MISMATCH", "This email does not belong to your account");
        }
        if (u.emailVerified) return ok("Your email is already verified");
        issueEmailCode(u, u.email());
        return ok("A verification link was sent to " + u.email());
    }

    /** The code alone identifies the account, so no token is needed (the splash deep link has none). */
    Object verifyEmailFromCode(Req r) {
        Pending p = emailCodes.remove(r.str("code").trim());
        User u = p == null ? null : users.get(p.userId());
        if (u == null) throw ApiError.of(400, "INVALID_CODE", "The verification link is invalid or was already used");
        User other = byEmail(p.email());
        if (other != null && other != u) throw ApiError.of(409, "EMAIL_EXISTS", "Email already exists");
        u.profile.put("email", p.email());
        u.emailVerified = true;
        return ok("Email verified successfully");
    }

    Object requestOtp(Req r) {
        User u = auth(r);
        String mobile = mobile(r);
        for (User other : users.values()) {
            if (other != u && other.mobileVerified && other.p("mobNo").equals(mobile)) {
                throw ApiError.of(409, "MOBILE_EXISTS", "This mobile number is used by another account");
            }
        }
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(mobile, new Pending(u.id, mobile));
        lastOtps.put(mobile, otp);
        System.out.println("[stand-in] OTP for " + mobile + ": " + otp);
        return ok("An OTP was sent to " + mobile);
    }

    Object verifyMobileNumber(Req r) {
        User u = auth(r);
        return confirmOtp(u, mobile(r), r.str("otp").trim());
    }

    /** verifyOTP without a number: the OTP must match the latest one issued to this user. */
    Object verifyOtp(Req r) {
        User u = auth(r);
        String otp = r.str("otp").trim();
        for (Map.Entry<String, Pending> e : otps.entrySet()) {
            if (e.getValue().userId() == u.id && otp.equals(lastOtps.get(e.getKey()))) {
                return confirmOtp(u, e.getKey(), otp);
            }
        }
        throw ApiError.of(400, "INVALID_OTP", "The OTP is incorrect");
    }

    private Object confirmOtp(User u, String mobile, String otp) {
        Pending p = otps.get(mobile);
        if (p == null || p.userId() != u.id || !otp.equals(lastOtps.get(mobile))) {
            throw ApiError.of(400, "INVALID_OTP", "The OTP is incorrect");
        }
        otps.remove(mobile);
        u.profile.put("mobNo", mobile);
        u.profile.put("verifyMobNo", "Y");
        u.mobileVerified = true;
        return ok("Mobile number verified successfully");
    }

    /** Sets the number without an OTP; it then counts as unverified. */
    Object changeMobileNumber(Req r) {
        User u = auth(r);
        String mobile = mobile(r);
        if (!mobile.equals(u.p("mobNo"))) {
            u.profile.put("mobNo", mobile);
            u.profile.put("verifyMobNo", "N");
            u.mobileVerified = false;
        }
        return ok("Mobile number changed. Please verify it with an OTP");
    }

    /** Guests may write too (More offers the form without a login); their messages are stored without a user. */
    Object contactUs(Req r) {
        User u = optionalAuth(r);
        String message = r.str("message").trim();
        if (r.str("name").isBlank() || message.isEmpty()) {
            throw ApiError.of(400, "MISSING_FIELDS", "Name and message are required");
        }
        if (!r.str("email").isBlank() && !isEmail(r.str("email").trim())) {
            throw ApiError.of(400, "INVALID_EMAIL", "Please enter a valid email");
        }
        long id = nextId++;
        contactMessages.add(map("id", id, "userDetailId", u == null ? null : u.id, "name", r.str("name"),
            "phone", r.str("phone"), "email", r.str("email"), "message", message));
        Map<String, Object> res = ok("Thank you for contacting us. We will get back to you soon");
        res.put("id", id);
        return res;
    }

    private void issueEmailCode(User u, String email) {
        String code = hex(12);
        emailCodes.put(code, new Pending(u.id, email));
        lastEmailCodes.put(email.toLowerCase(Locale.ROOT), code);
        System.out.println("[stand-in] email verification code for " + email + ": " + code);
    }

    private static String mobile(Req r) {
        String m = r.str("mobNo").replaceAll("[\\s-]", "");
        if (!m.matches("\\+?\\d{7,15}")) throw ApiError.of(400, "INVALID_MOBILE", "Please enter a valid mobile number");
        return m;
    }

    // ---------------- lookups ----------------

    Object categories(Req r) {
        String type = r.str("type");
        if (type.isEmpty()) return new LinkedHashMap<>(categories);
        List<Map<String, Object>> list = categories.get(type);
        if (list == null) throw ApiError.of(400, "UNKNOWN_TYPE", "Unknown category type " + type);
        return map(type, list);
    }

    Map<String, Object> category(String type, String idOrName) {
        for (Map<String, Object> c : categories.get(type)) {
            if (str(c.get("categoryId")).equals(idOrName) || str(c.get("categoryDesc")).equalsIgnoreCase(idOrName)) {
                return c;
            }
        }
        return null;
    }

    /** Locations filtered by type, parentId and a part of the name (each optional). */
    Object locations(Req r) {
        String type = r.str("type");
        String parent = r.str("parentId");
        String name = r.str("locationName").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : locations) {
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(l.get("type")))) continue;
            if (!parent.isEmpty() && !parent.equals(str(l.get("parentLocationId")))) continue;
            if (!name.isEmpty() && !str(l.get("locationName")).toLowerCase(Locale.ROOT).contains(name)) continue;
            out.add(locationOut(l));
        }
        return out;
    }

    static Map<String, Object> locationOut(Map<String, Object> l) {
        return map("level", l.get("level"), "locationId", l.get("locationId"), "parentLocationId",
            l.get("parentLocationId"), "newParentLocationId", l.get("parentLocationId"), "locationName",
            l.get("locationName"), "type", l.get("type"));
    }

    Map<String, Object> location(Object id) {
        for (Map<String, Object> l : locations) if (str(l.get("locationId")).equals(str(id))) return l;
        return null;
    }

    // ---------------- profile ----------------

    Object profile(Req r) {
        User u = auth(r);
        return profileOut(u);
    }

    private Map<String, Object> profileOut(User u) {
        Map<String, Object> p = new LinkedHashMap<>(u.profile);
        p.put("verifyMobNo", yn(u.mobileVerified));
        p.put("profileComplete", String.valueOf(percent(u)));
        return p;
    }

    Object updateProfile(Req r) {
        User u = auth(r);
        String pic = r.str("profilePic");
        StoredFile f = files.get(pic);
        if (f == null || f.owner != u.id) throw ApiError.of(400, "UNKNOWN_FILE", "Please upload the photo first");
        u.profile.put("profilePic", pic);
        u.profile.put("profilePicUrl", fileUrl(r, pic));
        u.profile.put("profileImage", fileUrl(r, pic));
        return profileOut(u);
    }

    Object updatePersonalDetail(Req r) {
        User u = auth(r);
        if (r.str("firstName").isBlank()) throw ApiError.of(400, "MISSING_FIELDS", "First name is required");
        if (!r.str("dob").isEmpty() && !r.str("dob").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw ApiError.of(400, "INVALID_DOB", "Date of birth must be yyyy-MM-dd");
        }
        for (String k : new String[] {"firstName", "lastName", "countryCode", "gender", "dob", "maritalStatus",
            "tempAddressCntry", "tempAddressCntryId", "tempAddress", "tempAddressSt", "tempAddressStId",
            "tempAddressCity", "tempAddressCityId"}) {
            if (r.has(k)) u.profile.put(k, r.str(k).trim());
        }
        // The email changes only through changeEmail; a new number counts as unverified.
        String mobile = r.str("mobNo").trim();
        if (!mobile.isEmpty() && !mobile.equals(u.p("mobNo"))) {
            u.profile.put("mobNo", mobile);
            u.mobileVerified = false;
        }
        return ok("Personal details updated successfully");
    }

    Object updateResume(Req r) {
        User u = auth(r);
        if (r.str("resumeTitle").isBlank()) throw ApiError.of(400, "MISSING_FIELDS", "Resume title is required");
        for (String k : new String[] {"resumeTitle", "totalExp", "profileType", "summary", "keySkill"}) {
            u.profile.put(k, r.str(k).trim());
        }
        String resume = r.str("resume");
        if (!resume.isEmpty() && !resume.equals(u.p("resume"))) {
            StoredFile f = files.get(resume);
            if (f == null || f.owner != u.id) throw ApiError.of(400, "UNKNOWN_FILE", "Please upload the resume first");
            u.profile.put("resume", resume);
            u.profile.put("resumeOriginalName", f.originalName);
            u.profile.put("resumeUrl", fileUrl(r, resume));
            u.profile.put("resumeUpdatedDate", today.toString());
        }
        return ok("Resume updated successfully");
    }

    Object editOtherDetails(Req r) {
        User u = auth(r);
        u.profile.put("drivingLicense", r.str("drivingLicense").trim());
        u.profile.put("vehicleType", r.str("vehicleType").trim());
        return ok("Other details updated successfully");
    }

    Object profileStatus(Req r) {
        return status(auth(r));
    }

    Map<String, Object> status(User u) {
        return map("personalDetails", !u.p("firstName").isEmpty() && !u.p("dob").isEmpty() && !u.p("gender").isEmpty(),
            "resume", !u.p("resumeTitle").isEmpty(), "employment", !u.employment.isEmpty(),
            "education", !u.education.isEmpty(), "preference", !u.p("desiredIndustryId").isEmpty()
                && !u.prefLocations.isEmpty(), "language", !u.languages.isEmpty(),
            "certificate", !u.certifications.isEmpty(), "reference", !u.references.isEmpty(),
            "jsDocs", !u.documents.isEmpty(), "otherDetails", !u.p("drivingLicense").isEmpty()
                || !u.p("vehicleType").isEmpty());
    }

    /** Ten sections, ten percent each. */
    int percent(User u) {
        int n = 0;
        for (Object v : status(u).values()) if (Boolean.TRUE.equals(v)) n++;
        return n * 10;
    }

    Object profileComplete(Req r) {
        return map("percent", String.valueOf(percent(auth(r))));
    }

    Object overview(Req r) {
        User u = auth(r);
        String address = String.join(", ",
            nonEmpty(u.p("tempAddress"), u.p("tempAddressCity"), u.p("tempAddressCntry")));
        return map("name", (u.p("firstName") + " " + u.p("lastName")).trim(), "age", age(u), "email", u.email(),
            "mobNo", u.p("mobNo"), "address", address, "profilePic", u.p("profilePicUrl"));
    }

    Object stat(Req r) {
        User u = auth(r);
        return map("applied", String.valueOf(u.applications.size()), "bookmarked", String.valueOf(u.bookmarks.size()),
            "recommended", String.valueOf(jobs.recommended(u).size()));
    }

    static String age(User u) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(u.p("dob")), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------- job preference ----------------

    Object preferredLocations(Req r) {
        User u = auth(r);
        List<Object> out = new ArrayList<>();
        for (Long id : u.prefLocations) {
            Map<String, Object> l = location(id);
            if (l != null) out.add(map("location_name", l.get("locationName"), "location_id", String.valueOf(id)));
        }
        return out;
    }

    Object addJobPreference(Req r) {
        User u = auth(r);
        Map<String, Object> ind = category("ind", r.str("desiredIndustryId"));
        Map<String, Object> func = category("func", r.str("funcId"));
        if (ind == null || func == null) {
            throw ApiError.of(400, "MISSING_FIELDS", "Select an industry and a functional area");
        }
        List<Long> locs = new ArrayList<>();
        for (Object o : list(r.get("jsPrefLocList"))) {
            Object id = o instanceof Map ? ((Map<?, ?>) o).get("locationId") : o;
            if (location(id) == null) throw ApiError.of(400, "UNKNOWN_LOCATION", "Unknown location " + id);
            locs.add(num(id));
        }
        u.prefLocations.clear();
        u.prefLocations.addAll(locs);
        u.profile.put("desiredIndustryId", str(ind.get("categoryId")));
        u.profile.put("desiredIndustry", ind.get("categoryDesc"));
        u.profile.put("funcId", str(func.get("categoryId")));
        u.profile.put("func", func.get("categoryDesc"));
        boolean monthly = r.str("expCtcType").equalsIgnoreCase("M");
        u.profile.put("expCtcType", r.str("expCtcType"));
        // the app sends the amounts as expCtcLakh/expCtcThousand for both types (the *Mon fields empty)
        u.profile.put("expCtcLakh", firstNonEmpty(monthly ? r.str("expCtcLakhMon") : "", r.str("expCtcLakh")));
        u.profile.put("expCtcThousand", firstNonEmpty(monthly ? r.str("expCtcThousandMon") : "", r.str("expCtcThousand")));
        return ok("Job preference saved");
    }

    // ---------------- profile sections ----------------

    Object employmentList(Req r) {
        return auth(r).employment;
    }

    Object addEmployment(Req r) {
        User u = auth(r);
        if (r.str("company").isBlank() || r.str("dateFrom").isBlank()) {
            throw ApiError.of(400, "MISSING_FIELDS", "Company and start date are required");
        }
        Map<String, Object> e = saveEmployment(u, r.params);
        return map("jsEmpId", e.get("jsEmploymentId"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> saveEmployment(User u, Map<String, Object> in) {
        Map<String, Object> e = upsert(u.employment, "jsEmploymentId", in.get("jsEmploymentId"), true);
        Map<String, Object> desig = in.get("designation") instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
        Map<String, Object> func = in.get("funcArea") instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
        String desigId = firstNonEmpty(str(in.get("desigId")), str(desig.get("categoryId")));
        String funcId = firstNonEmpty(str(in.get("funAreaId")), str(func.get("categoryId")));
        e.put("jsInfoId", u.id);
        e.put("company", str(in.get("company")));
        e.put("industryId", num(in.get("industryId")));
        e.put("industry", firstNonEmpty(str(in.get("industry")), catName("ind", str(in.get("industryId")))));
        e.put("desigId", num(desigId));
        e.put("desig", firstNonEmpty(str(in.get("desig")), str(desig.get("categoryDesc")), catName("desig", desigId)));
        e.put("funAreaId", num(funcId));
        e.put("funcAreaId", funcId);
        e.put("funArea", firstNonEmpty(str(in.get("funArea")), str(func.get("categoryDesc")), catName("func", funcId)));
        for (String k : new String[] {"jobType", "jobStatus", "dateFrom", "dateTo", "annualSalLakh", "annualSalThou",
            "salaryType", "expMonth", "expYear", "noticePeriod"}) {
            e.put(k, str(in.get(k)));
        }
        e.put("active", str(in.get("dateTo")).isEmpty() ? "Y" : "N");
        e.put("deletedFlag", "N");
        e.put("deletedBy", "");
        e.put("deletedDate", "");
        return e;
    }

    Object deleteEmployment(Req r) {
        return delete(auth(r).employment, "jsEmploymentId", r.str("id"), "Employment");
    }

    Object educationList(Req r) {
        return auth(r).education;
    }

    Object addEducation(Req r) {
        User u = auth(r);
        if (r.str("type").isBlank() || r.str("instName").isBlank()) {
            throw ApiError.of(400, "MISSING_FIELDS", "Qualification and institution are required");
        }
        for (String k : new String[] {"transcriptDb", "charCertDb"}) {
            StoredFile f = files.get(r.str(k));
            if (!r.str(k).isEmpty() && (f == null || f.owner != u.id)) {
                throw ApiError.of(400, "UNKNOWN_FILE", "Please upload the file first");
            }
        }
        Map<String, Object> e = saveEducation(u, r.params, r.baseUrl);
        return map("jsEduId", e.get("jsEduId"));
    }

    private Map<String, Object> saveEducation(User u, Map<String, Object> in, String baseUrl) {
        // an edit sends the record's id as jsEduId and as eduId
        Object id = firstNonEmpty(str(in.get("jsEduId")), str(in.get("eduId")));
        Map<String, Object> e = upsert(u.education, "jsEduId", id, false);
        for (String k : new String[] {"type", "course", "spec", "gradingSystem", "courseType", "instName", "uniName",
            "passedYr", "transcript", "transcriptDb", "charCert", "charCertDb"}) {
            e.put(k, str(in.get(k)));
        }
        e.put("marks", str(in.get("marks")));
        e.putIfAbsent("eduCatId", "");
        e.putIfAbsent("degreeId", "");
        e.put("transcriptUrl", e.get("transcriptDb").equals("") ? "" : baseUrl + "files/" + e.get("transcriptDb"));
        e.put("charCertUrl", e.get("charCertDb").equals("") ? "" : baseUrl + "files/" + e.get("charCertDb"));
        return e;
    }

    Object deleteEducation(Req r) {
        return delete(auth(r).education, "jsEduId", r.str("id"), "Education");
    }

    Object languageList(Req r) {
        return auth(r).languages;
    }

    Object addLanguage(Req r) {
        User u = auth(r);
        if (category("lang", r.str("langId")) == null) throw ApiError.of(400, "UNKNOWN_LANGUAGE", "Select a language");
        for (Map<String, Object> l : u.languages) {
            if (str(l.get("langId")).equals(r.str("langId")) && !str(l.get("jsLangId")).equals(r.str("jsLangId"))) {
                throw ApiError.of(409, "LANGUAGE_EXISTS", "This language is already in your profile");
            }
        }
        return map("jsLangId", str(saveLanguage(u, r.params).get("jsLangId")));
    }

    private Map<String, Object> saveLanguage(User u, Map<String, Object> in) {
        Map<String, Object> l = upsert(u.languages, "jsLangId", in.get("jsLangId"), true);
        l.put("jsInfoId", u.id);
        l.put("langId", num(in.get("langId")));
        l.put("rd", skill(in, "rd", "read"));
        l.put("wr", skill(in, "wr", "write"));
        l.put("sp", skill(in, "sp", "speak"));
        l.put("proficiency", str(in.get("proficiency")));
        return l;
    }

    private static String skill(Map<String, Object> in, String code, String flag) {
        String v = str(in.get(code));
        if (!v.isEmpty()) return v;
        return yn(Boolean.TRUE.equals(in.get(flag)));
    }

    Object deleteLanguage(Req r) {
        return delete(auth(r).languages, "jsLangId", r.str("id"), "Language");
    }

    Object certificationList(Req r) {
        return auth(r).certifications;
    }

    Object addCertification(Req r) {
        User u = auth(r);
        if (r.str("certificateName").isBlank() || !r.str("year").matches("\\d{4}")) {
            throw ApiError.of(400, "MISSING_FIELDS", "Certificate name and a four-digit year are required");
        }
        return map("jsCertificateId", saveCertification(u, r.params).get("jsCertificateId"));
    }

    private Map<String, Object> saveCertification(User u, Map<String, Object> in) {
        Map<String, Object> c = upsert(u.certifications, "jsCertificateId", in.get("jsCertificateId"), true);
        c.put("certificateName", str(in.get("certificateName")).trim());
        c.put("year", str(in.get("year")));
        return c;
    }

    Object deleteCertification(Req r) {
        return delete(auth(r).certifications, "jsCertificateId", r.str("id"), "Certification");
    }

    Object referenceList(Req r) {
        return auth(r).references;
    }

    Object addReference(Req r) {
        User u = auth(r);
        if (r.str("fullName").isBlank()) throw ApiError.of(400, "MISSING_FIELDS", "Full name is required");
        if (!r.str("email").isBlank() && !isEmail(r.str("email").trim())) {
            throw ApiError.of(400, "INVALID_EMAIL", "Please enter a valid email");
        }
        saveReference(u, r.params);
        return ok("Reference saved");
    }

    private void saveReference(User u, Map<String, Object> in) {
        Map<String, Object> ref = upsert(u.references, "id", in.get("id"), true);
        ref.put("jsInfoId", u.id);
        for (String k : new String[] {"fullName", "mobNo", "companyName", "designation", "email"}) {
            ref.put(k, str(in.get(k)).trim());
        }
    }

    Object deleteReference(Req r) {
        return delete(auth(r).references, "id", r.str("id"), "Reference");
    }

    Object documentList(Req r) {
        return auth(r).documents;
    }

    Object addDocument(Req r) {
        User u = auth(r);
        StoredFile f = files.get(r.str("docNameDb"));
        if (r.str("docType").isBlank()) throw ApiError.of(400, "MISSING_FIELDS", "Document type is required");
        if (f == null || f.owner != u.id) throw ApiError.of(400, "UNKNOWN_FILE", "Please upload the document first");
        // a user holds one document of each type: an add (an edit sends no id) for a type held replaces it
        Object id = r.get("id");
        for (Map<String, Object> held : u.documents) {
            if (str(id).isEmpty() && held.get("docType").equals(r.str("docType"))) id = held.get("id");
        }
        Map<String, Object> d = upsert(u.documents, "id", id, false);
        d.put("docType", r.str("docType"));
        d.put("docNo", r.str("docNo"));
        d.put("docName", r.str("docName").isBlank() ? f.originalName : r.str("docName"));
        d.put("docNameDb", r.str("docNameDb"));
        d.put("docUrl", fileUrl(r, r.str("docNameDb")));
        return map("jsDocId", num(d.get("id")));
    }

    Object deleteDocument(Req r) {
        return delete(auth(r).documents, "id", r.str("id"), "Document");
    }

    // ---------------- uploads ----------------

    /** Stores the "file" part; answers originalFileName, databaseFileName and url. */
    Object upload(Req r) {
        User u = auth(r);
        Upload up = r.files.get("file");
        if (up == null || up.bytes().length == 0) throw ApiError.of(400, "MISSING_FILE", "No file was received");
        String ext = up.fileName().contains(".") ? up.fileName().substring(up.fileName().lastIndexOf('.')) : "";
        String dbName = hex(10) + ext.toLowerCase(Locale.ROOT);
        StoredFile f = new StoredFile();
        f.owner = u.id;
        f.originalName = up.fileName();
        f.contentType = up.contentType();
        f.bytes = up.bytes();
        files.put(dbName, f);
        return map("originalFileName", up.fileName(), "databaseFileName", dbName, "url", fileUrl(r, dbName));
    }

    static String fileUrl(Req r, String dbName) {
        return r.baseUrl + "files/" + dbName;
    }

    // ---------------- helpers ----------------

    /** The record whose idKey equals id, or a new one with a fresh id appended to the list. */
    private Map<String, Object> upsert(List<Map<String, Object>> list, String idKey, Object id, boolean numericId) {
        String want = str(id);
        if (!want.isEmpty() && !want.equals("0")) {
            for (Map<String, Object> m : list) if (str(m.get(idKey)).equals(want)) return m;
            throw ApiError.of(404, "NOT_FOUND", "No record with id " + want);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        long next = nextId++;
        m.put(idKey, numericId ? (Object) next : String.valueOf(next));
        list.add(m);
        return m;
    }

    private static Object delete(List<Map<String, Object>> list, String idKey, String id, String what) {
        if (!list.removeIf(m -> str(m.get(idKey)).equals(id))) {
            throw ApiError.of(404, "NOT_FOUND", what + " " + id + " was not found");
        }
        return ok(what + " deleted successfully");
    }

    private String catName(String type, String id) {
        Map<String, Object> c = category(type, id);
        return c == null ? "" : str(c.get("categoryDesc"));
    }

    long newId() {
        return nextId++;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Map<String, Object> ok(String msg) {
        return map("status", "SUCCESS", "msg", msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return o.toString();
    }

    static long num(Object o) {
        try {
            return (long) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : List.of();
    }

    static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static List<String> nonEmpty(String... values) {
        List<String> out = new ArrayList<>();
        for (String v : values) if (!v.isBlank()) out.add(v.trim());
        return out;
    }
}

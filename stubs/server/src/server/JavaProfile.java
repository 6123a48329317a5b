/*
 * Stand-in for the app's backend, for runs and tests on this machine: the Java half's profile
 * (model/Profile, as the ProfileEdit_* fragments and the section adapters read it) and what its
 * edit screens save. Employment, education, languages and certifications are the same records the
 * Kotlin half edits (Store.User lists, in that half's keys), shown here in the Java half's keys;
 * IT skills, online profiles, work samples, presentations, publications and patents only this half
 * has (JavaHalf.Extra.sections).
 */
package server;

import server.StandInServer.ApiError;
import server.StandInServer.Req;
import server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static server.JavaHalf.compact;
import static server.JavaHalf.done;
import static server.JavaHalf.fail;
import static server.Store.firstNonEmpty;
import static server.Store.list;
import static server.Store.map;
import static server.Store.num;
import static server.Store.str;
import static server.Store.yn;

final class JavaProfile {

    /** Sections only the Java half edits, by path: list key, record id key, required field, other fields. */
    static final Map<String, String[]> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put("jsItSkill", new String[] {"jsItSkillList", "jsItSkillId", "itSkillName", "skillId", "version",
            "lastUsed", "experienceYr", "experienceMon"});
        SECTIONS.put("jsOnlineProfile", new String[] {"jsOnlineProfileList", "jsOnlineProfileId", "profileName", "url",
            "description"});
        SECTIONS.put("jsWorkSample", new String[] {"jsWorkSampleList", "jsWorkSampleId", "workTitle", "url",
            "durationFrom", "durationTo", "description"});
        SECTIONS.put("jsPresentation", new String[] {"jsPresentationList", "jsPresentationId", "presentationTitle", "url",
            "durationFrom", "durationTo", "description"});
        SECTIONS.put("jsPublication", new String[] {"jsPublicationList", "jsPublicationId", "publicationTitle", "url",
            "durationFrom", "durationTo", "description"});
        SECTIONS.put("jsPatent", new String[] {"jsPatentList", "jsPatentId", "patentTitle", "url", "patentOffice",
            "applicationNo", "issueDateFrom", "issueDateTo", "description", "status"});
    }

    /** Store.status keys and the names the completeness list shows. */
    private static final String[][] PARTS = {{"personalDetails", "Personal Details"}, {"resume", "Resume"},
        {"employment", "Employment"}, {"education", "Education"}, {"preference", "Job Preference"},
        {"language", "Languages"}, {"certificate", "Certifications"}, {"reference", "References"},
        {"jsDocs", "Documents"}, {"otherDetails", "Other Details"}};

    private final JavaHalf java;

    JavaProfile(JavaHalf java) {
        this.java = java;
    }

    private Store store() {
        return java.store;
    }

    // ---------------- the profile ----------------

    /** model/Profile: the fields and every section list; each edit screen reads its part. */
    Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userDetailId", String.valueOf(u.id));
        m.put("jsInfoId", String.valueOf(u.id));
        for (String k : new String[] {"email", "firstName", "middleName", "lastName", "mobNo", "countryCode", "dob",
            "gender", "maritalStatus", "landlineNo", "resumeTitle", "resume", "summary", "tempAddress", "permAddress",
            "tempAddressCity", "industryId", "industry", "funcId", "func", "desigId", "desig", "dreamCompanies",
            "desiredIndustryId", "desiredIndustry", "preferredSkill", "expCtcType", "expCtcLakh", "expCtcThousand",
            "keySkill", "drivingLicense", "vehicleType", "passport", "passportExpiry", "authCountryPermit",
            "authCountryPermitId"}) {
            m.put(k, u.p(k));
        }
        m.put("profileImage", u.p("profilePicUrl"));
        m.put("profilePic", u.p("profilePicUrl"));
        m.put("fileName", u.p("resumeOriginalName"));
        m.put("tempAddressCountry", u.p("tempAddressCntry"));
        m.put("tempAddressState", u.p("tempAddressSt"));
        m.put("totalExperience", u.p("totalExp"));
        m.put("preferredRoleId", u.p("prefferedRoleId"));
        Map<String, Object> role = store().category("desig", u.p("prefferedRoleId"));
        m.put("preferredRole", role == null ? "" : role.get("categoryDesc"));
        if (u.p("expCtcType").equalsIgnoreCase("M")) {
            m.put("expCtcLakhMon", u.p("expCtcLakh"));
            m.put("expCtcThousandMon", u.p("expCtcThousand"));
        }
        m.put("age", Store.age(u));
        m.put("verifyMobileNo", yn(u.mobileVerified));
        m.put("mobVerified", yn(u.mobileVerified));
        m.put("emailVerified", yn(u.emailVerified));
        m.put("totalPercent", String.valueOf(store().percent(u)));
        compact(m);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : u.employment) out.add(employmentOut(u, e));
        m.put("jsEmploymentList", out);
        out = new ArrayList<>();
        for (Map<String, Object> e : u.education) out.add(educationOut(u, e));
        m.put("jsEduList", out);
        out = new ArrayList<>();
        for (Map<String, Object> l : u.languages) out.add(languageOut(u, l));
        m.put("jsLangList", out);
        out = new ArrayList<>();
        for (Map<String, Object> c : u.certifications) {
            out.add(map("jsCertificateId", str(c.get("jsCertificateId")), "jsInfoId", String.valueOf(u.id),
                "certificateName", c.get("certificateName"), "year", c.get("year"), "active", "Y"));
        }
        m.put("jsCertificateList", out);
        out = new ArrayList<>();
        for (Long id : u.prefLocations) {
            Map<String, Object> l = store().location(id);
            if (l == null) continue;
            out.add(map("jsPrefLocId", String.valueOf(id), "jsInfoId", String.valueOf(u.id), "locationId",
                String.valueOf(id), "locationName", l.get("locationName"), "active", "Y"));
        }
        m.put("jsPrefLocList", out);
        for (String[] s : SECTIONS.values()) m.put(s[0], java.sections(u, s[0]));
        m.put("jsProjectList", List.of());
        return m;
    }

    private static Map<String, Object> employmentOut(User u, Map<String, Object> e) {
        Map<String, Object> m = map("jsEmploymentId", str(e.get("jsEmploymentId")), "jsInfoId", String.valueOf(u.id),
            "company", e.get("company"), "industryId", id(e.get("industryId")), "industry", e.get("industry"),
            "functionalId", id(e.get("funAreaId")), "functionalName", e.get("funArea"),
            "designationId", id(e.get("desigId")), "designationName", e.get("desig"));
        for (String k : new String[] {"jobStatus", "jobType", "dateFrom", "dateTo", "annualSalLakh", "salaryType",
            "expYear", "expMonth", "noticePeriod"}) {
            m.put(k, str(e.get(k)));
        }
        m.put("annualSalThousand", str(e.get("annualSalThou")));
        if ("M".equalsIgnoreCase(str(e.get("salaryType")))) {
            m.put("salLakhMon", str(e.get("annualSalLakh")));
            m.put("salThouMon", str(e.get("annualSalThou")));
        }
        return compact(m);
    }

    /** A category id of a record; 0 (none picked) as empty. */
    private static String id(Object o) {
        return str(o).equals("0") ? "" : str(o);
    }

    private static Map<String, Object> educationOut(User u, Map<String, Object> e) {
        return compact(map("jsEduId", str(e.get("jsEduId")), "jsInfoId", String.valueOf(u.id), "type", e.get("type"),
            "eduCategoryId", str(e.get("eduCategoryId")), "eduCategoryName", e.get("spec"), "degreeDesc", e.get("course"),
            "universityName", e.get("uniName"), "instituteName", e.get("instName"), "passedYear", e.get("passedYr"),
            "courseType", e.get("courseType"), "gradingSystem", e.get("gradingSystem"), "marks", str(e.get("marks"))));
    }

    private Map<String, Object> languageOut(User u, Map<String, Object> l) {
        Map<String, Object> lang = store().category("lang", str(l.get("langId")));
        return map("jsLangId", str(l.get("jsLangId")), "jsInfoId", String.valueOf(u.id), "langId", str(l.get("langId")),
            "langDesc", lang == null ? "" : lang.get("categoryDesc"), "active", "Y", "proficiency", l.get("proficiency"),
            "read", l.get("rd"), "write", l.get("wr"), "speak", l.get("sp"));
    }

    /** Every load path of the edit screens (and the dashboard reload) answers the whole profile. */
    Object load(Req r) {
        return profile(java.who(r));
    }

    /** app-profStatus: completeness (with the Kotlin half's percent) and the applications by status. */
    Object completeness(Req r) {
        User u = java.who(r);
        Map<String, Object> status = store().status(u);
        List<Object> missing = new ArrayList<>();
        for (String[] p : PARTS) {
            if (Boolean.TRUE.equals(status.get(p[0]))) continue;
            missing.add(map("field", p[1], "percentage", "10", "recPercentage", "10"));
        }
        Map<String, Long> byStatus = new LinkedHashMap<>();
        List<Map<String, Object>> apps = new ArrayList<>(u.applications.values());
        apps.addAll(java.extra(u).newsApplications.values());
        for (Map<String, Object> a : apps) byStatus.merge(str(a.get("status")), 1L, Long::sum);
        List<Object> statusList = new ArrayList<>();
        byStatus.forEach((s, n) -> statusList.add(map("jobStatus", s, "jobStatusCount", String.valueOf(n))));
        String percent = String.valueOf(store().percent(u));
        return map("jsInfoId", String.valueOf(u.id), "percent", percent,
            "jsProfileCalc", map("totalPercent", percent, "jsProfileCalcFieldList", missing),
            "jsProfileAppStatus", map("viewCount", "0", "cvDownloadCount", "0", "jobAppliedCount",
                String.valueOf(apps.size()), "jobStatusList", statusList));
    }

    /** jsInfo/homePage (DefaultPage): the profile, its completeness and a page of recommended jobs. */
    @SuppressWarnings("unchecked")
    Object homePage(Req r) {
        Map<String, Object> m = profile(java.who(r));
        m.putAll((Map<String, Object>) completeness(r));
        m.put("recommendedJob", store().jobs.javaRecommended(r));
        return m;
    }

    // ---------------- what the edit screens save ----------------

    Object summary(Req r) {
        User u = java.who(r);
        if (r.str("summary").isBlank()) throw fail("MISSING_FIELDS", "Please write a summary");
        u.profile.put("summary", r.str("summary").trim());
        return done("Profile summary saved");
    }

    /** updateKeySkill (registration step 2) and updateResumeTitle-Skill: key skills, experience, title. */
    Object keySkills(Req r) {
        User u = java.who(r);
        LinkedHashSet<String> skills = new LinkedHashSet<>();
        List<String> seen = new ArrayList<>();
        for (String s : r.str("keySkill").split(",")) {
            if (!s.isBlank() && !seen.contains(s.trim().toLowerCase(Locale.ROOT))) {
                seen.add(s.trim().toLowerCase(Locale.ROOT));
                skills.add(s.trim());
            }
        }
        if (skills.isEmpty()) throw fail("MISSING_FIELDS", "At least 1 key skill is required");
        if (!r.str("totalExperience").isEmpty() && !r.str("totalExperience").matches("\\d{1,2}/\\d{1,2}")) {
            throw fail("INVALID_EXPERIENCE", "Experience must be years/months");
        }
        u.profile.put("keySkill", String.join(",", skills));
        if (r.has("totalExperience")) u.profile.put("totalExp", r.str("totalExperience"));
        if (!r.str("resumeTitle").isBlank()) u.profile.put("resumeTitle", r.str("resumeTitle").trim());
        return done("Key skills saved");
    }

    /** Sets the current address from a city (with its province and country). */
    void address(User u, Map<String, Object> city) {
        Map<String, Object> prov = store().location(city.get("parentLocationId"));
        Map<String, Object> ctry = prov == null ? null : store().location(prov.get("parentLocationId"));
        place(u, "tempAddressCity", city);
        place(u, "tempAddressSt", prov);
        place(u, "tempAddressCntry", ctry);
    }

    private static void place(User u, String key, Map<String, Object> l) {
        u.profile.put(key, l == null ? "" : str(l.get("locationName")));
        u.profile.put(key + "Id", l == null ? "" : str(l.get("locationId")));
    }

    /** A location of the type by name, under the parent when one is given. */
    private Map<String, Object> named(String name, String type, Map<String, Object> parent) {
        for (Map<String, Object> l : store().locations) {
            if (str(l.get("locationName")).equalsIgnoreCase(name.trim()) && (type == null || type.equals(l.get("type")))
                && (parent == null || str(parent.get("locationId")).equals(str(l.get("parentLocationId"))))) {
                return l;
            }
        }
        return null;
    }

    /** updateLocation: country, province and city by name, street address, at most 3 preferred places. */
    Object location(Req r) {
        User u = java.who(r);
        Map<String, Object> ctry = named(r.str("tempAddressCountry"), "CTRY", null);
        if (ctry == null) throw fail("UNKNOWN_LOCATION", "Please select your country");
        String state = r.str("tempAddressState");
        Map<String, Object> prov = state.isBlank() ? null : named(state, "PROV", ctry);
        Map<String, Object> city = r.str("tempAddressCity").isBlank() ? null : named(r.str("tempAddressCity"), "CITY", prov);
        if (!state.isBlank() && prov == null || !r.str("tempAddressCity").isBlank() && city == null) {
            throw fail("UNKNOWN_LOCATION", "Please select a state and city of " + ctry.get("locationName"));
        }
        List<Long> pref = new ArrayList<>();
        for (Object o : list(r.get("jsPrefLocList"))) {
            String name = o instanceof Map<?, ?> m ? str(m.get("locationName")) : str(o);
            Map<String, Object> l = named(name, null, null);
            if (l == null) throw fail("UNKNOWN_LOCATION", "Unknown location " + name);
            if (!pref.contains(num(l.get("locationId")))) pref.add(num(l.get("locationId")));
        }
        if (pref.size() > 3) throw fail("TOO_MANY_LOCATIONS", "Choose at most 3 preferred locations");
        place(u, "tempAddressCntry", ctry);
        place(u, "tempAddressSt", prov);
        place(u, "tempAddressCity", city);
        u.profile.put("tempAddress", r.str("tempAddress").trim());
        if (r.has("jsPrefLocList")) {
            u.prefLocations.clear();
            u.prefLocations.addAll(pref);
        }
        return done("Location saved");
    }

    /** jobCategory: the current industry, functional area and designation. */
    Object jobCategory(Req r) {
        User u = java.who(r);
        Map<String, Object> ind = store().category("ind", r.str("industryId"));
        Map<String, Object> func = store().category("func", r.str("functionalId"));
        if (ind == null || func == null) throw fail("MISSING_FIELDS", "Select an industry and a functional area");
        Map<String, Object> desig = store().category("desig", r.str("designationId"));
        u.profile.put("industryId", str(ind.get("categoryId")));
        u.profile.put("industry", str(ind.get("categoryDesc")));
        u.profile.put("funcId", str(func.get("categoryId")));
        u.profile.put("func", str(func.get("categoryDesc")));
        u.profile.put("desigId", desig == null ? "" : str(desig.get("categoryId")));
        u.profile.put("desig", desig == null ? r.str("designationName").trim() : str(desig.get("categoryDesc")));
        return done("Job category saved");
    }

    /** preferrence (this half's body): desired industry and role, salary, dream companies, skills. */
    Object jobPreference(Req r) {
        User u = java.who(r);
        Map<String, Object> ind = store().category("ind", r.str("desiredIndustryId"));
        if (ind == null) throw fail("MISSING_FIELDS", "Select your desired industry");
        if (!r.str("expCtcType").matches("[MY]")) throw fail("MISSING_FIELDS", "Choose monthly or yearly salary");
        Map<String, Object> role = store().category("desig", r.str("preferredRoleId"));
        u.profile.put("desiredIndustryId", str(ind.get("categoryId")));
        u.profile.put("desiredIndustry", str(ind.get("categoryDesc")));
        u.profile.put("prefferedRoleId", role == null ? "" : str(role.get("categoryId")));
        for (String k : new String[] {"expCtcType", "expCtcLakh", "expCtcThousand", "dreamCompanies", "preferredSkill"}) {
            u.profile.put(k, r.str(k).trim());
        }
        return done("Job preference saved");
    }

    /** otherDetails (this half's body): licence and vehicle, passport, work permit country. */
    Object otherDetails(Req r) {
        User u = java.who(r);
        boolean license = r.str("drivingLicense").equalsIgnoreCase("Y");
        boolean passport = r.str("passport").equalsIgnoreCase("Y");
        if (license && !r.str("vehicleType").matches("[TFB]")) throw fail("MISSING_FIELDS", "Choose the vehicle type");
        Map<String, Object> permit = store().location(r.str("authCountryPermitId"));
        if (!r.str("authCountryPermitId").isEmpty() && !r.str("authCountryPermitId").equals("0")
            && (permit == null || !"CTRY".equals(permit.get("type")))) {
            throw fail("UNKNOWN_LOCATION", "Unknown work permit country");
        }
        u.profile.put("drivingLicense", yn(license));
        u.profile.put("vehicleType", license ? r.str("vehicleType") : "");
        u.profile.put("passport", yn(passport));
        u.profile.put("passportExpiry", passport ? r.str("passportExpiry").trim() : "");
        u.profile.put("authCountryPermitId", permit == null ? "" : str(permit.get("locationId")));
        u.profile.put("authCountryPermit", permit == null ? "" : str(permit.get("locationName")));
        return done("Other details saved");
    }

    // ---------------- sections ----------------

    /** The lists both halves edit, by path, and their record id keys. */
    private static List<Map<String, Object>> shared(User u, String s) {
        return switch (s) {
            case "jsEmployment" -> u.employment;
            case "jsEdu" -> u.education;
            case "jsLang" -> u.languages;
            default -> u.certifications;
        };
    }

    private static String idKey(String s) {
        return switch (s) {
            case "jsEmployment" -> "jsEmploymentId";
            case "jsEdu" -> "jsEduId";
            case "jsLang" -> "jsLangId";
            default -> "jsCertificateId";
        };
    }

    private static Map<String, Object> record(List<Map<String, Object>> list, String idKey, String id) {
        for (Map<String, Object> m : list) if (str(m.get(idKey)).equals(id)) return m;
        return null;
    }

    /** The user whose list holds the record (the body may name the user too). */
    private User owner(Req r, Function<User, List<Map<String, Object>>> lists, String idKey, String id) {
        java.client(r);
        String js = firstNonEmpty(r.str("jsInfoId"), r.str("userDetailId"));
        for (User u : store().users.values()) {
            if ((js.isEmpty() || js.equals(String.valueOf(u.id))) && record(lists.apply(u), idKey, id) != null) return u;
        }
        throw ApiError.of(404, "NOT_FOUND", "No record with id " + id);
    }

    /** reg (new) and update (with the record id) of employment, education, languages, certifications. */
    Object saveShared(String s, Req r) {
        String key = idKey(s);
        String id = r.str(key);
        boolean add = id.isEmpty() || id.equals("0");
        User u = add ? java.who(r) : owner(r, x -> shared(x, s), key, id);
        List<Map<String, Object>> list = shared(u, s);
        Map<String, Object> in = switch (s) {
            case "jsEmployment" -> employmentIn(r);
            case "jsEdu" -> educationIn(r);
            case "jsLang" -> languageIn(u, r, id);
            default -> certificationIn(r);
        };
        Map<String, Object> rec = add ? new LinkedHashMap<>() : record(list, key, id);
        if (add) {
            long next = store().newId();
            rec.put(key, s.equals("jsEdu") ? (Object) String.valueOf(next) : (Object) next);
            list.add(rec);
        }
        rec.putAll(in);
        if (s.equals("jsEmployment")) rec.put("jsInfoId", u.id);
        for (String k : s.equals("jsEdu") ? new String[] {"transcript", "transcriptDb", "charCert", "charCertDb",
            "transcriptUrl", "charCertUrl", "eduCatId", "degreeId"} : new String[0]) {
            rec.putIfAbsent(k, "");
        }
        Map<String, Object> res = done("Saved successfully");
        res.put(key, str(rec.get(key)));
        return res;
    }

    Object deleteShared(String s, Req r) {
        String key = idKey(s);
        User u = owner(r, x -> shared(x, s), key, r.str(key));
        shared(u, s).removeIf(m -> str(m.get(key)).equals(r.str(key)));
        return done("Deleted successfully");
    }

    /** This half's Employment body in the Kotlin half's record keys. */
    private Map<String, Object> employmentIn(Req r) {
        boolean current = r.str("jobStatus").equalsIgnoreCase("C");
        if (r.str("company").isBlank() || r.str("dateFrom").isBlank() || !current && r.str("dateTo").isBlank()) {
            throw fail("MISSING_FIELDS", "Company, start date and (for a past job) end date are required");
        }
        if (!current && r.str("dateFrom").compareTo(r.str("dateTo")) > 0) {
            throw fail("INVALID_DATES", "The start date must be before the end date");
        }
        Map<String, Object> ind = store().category("ind", r.str("industryId"));
        Map<String, Object> func = store().category("func", r.str("functionalId"));
        String role = firstNonEmpty(r.str("designationId"), r.str("designationName"));
        Map<String, Object> desig = store().category("desig", role);
        Map<String, Object> e = map("company", r.str("company").trim(),
            "industryId", ind == null ? 0L : num(ind.get("categoryId")),
            "industry", ind == null ? r.str("industry") : ind.get("categoryDesc"),
            "desigId", desig == null ? 0L : num(desig.get("categoryId")),
            "desig", desig == null ? r.str("designationName").trim() : desig.get("categoryDesc"),
            "funAreaId", func == null ? 0L : num(func.get("categoryId")),
            "funcAreaId", func == null ? "" : str(func.get("categoryId")),
            "funArea", func == null ? r.str("functionalName") : func.get("categoryDesc"),
            "jobStatus", current ? "C" : "P", "dateTo", current ? "" : r.str("dateTo"),
            "annualSalThou", r.str("annualSalThousand"), "active", yn(current), "deletedFlag", "N", "deletedBy", "",
            "deletedDate", "");
        for (String k : new String[] {"jobType", "dateFrom", "annualSalLakh", "salaryType", "expMonth", "expYear",
            "noticePeriod"}) {
            e.put(k, r.str(k));
        }
        return e;
    }

    /** This half's Education body: the specialisation names its course and so its level. */
    private Map<String, Object> educationIn(Req r) {
        Map<String, Object> spec = java.category("spec", r.str("eduCategoryId"));
        Map<String, Object> course = spec == null ? null : java.course(spec);
        if (course == null) throw fail("MISSING_FIELDS", "Please select your qualification, course and specialization");
        if (r.str("universityName").isBlank() || r.str("instituteName").isBlank() || r.str("passedYear").isBlank()) {
            throw fail("MISSING_FIELDS", "University, institute and passed year are required");
        }
        return map("type", course.get("type"), "course", course.get("categoryDesc"),
            "spec", spec.get("categoryDesc"), "eduCategoryId", str(spec.get("categoryId")),
            "uniName", r.str("universityName").trim(), "instName", r.str("instituteName").trim(),
            "passedYr", r.str("passedYear"), "courseType", r.str("courseType"), "gradingSystem", r.str("gradingSystem"),
            "marks", r.str("marks"));
    }

    private Map<String, Object> languageIn(User u, Req r, String id) {
        if (store().category("lang", r.str("langId")) == null) throw fail("MISSING_FIELDS", "Select a language");
        for (Map<String, Object> l : u.languages) {
            if (str(l.get("langId")).equals(r.str("langId")) && !str(l.get("jsLangId")).equals(id)) {
                throw fail("LANGUAGE_EXISTS", "This language is already in your profile");
            }
        }
        return map("jsInfoId", u.id, "langId", num(r.get("langId")), "proficiency", r.str("proficiency"),
            "rd", yn(r.str("read").equalsIgnoreCase("Y")), "wr", yn(r.str("write").equalsIgnoreCase("Y")),
            "sp", yn(r.str("speak").equalsIgnoreCase("Y")));
    }

    private static Map<String, Object> certificationIn(Req r) {
        if (r.str("certificateName").isBlank() || !r.str("year").matches("\\d{4}")) {
            throw fail("MISSING_FIELDS", "Certificate name and a four-digit year are required");
        }
        return map("certificateName", r.str("certificateName").trim(), "year", r.str("year"));
    }

    /** reg and update of a section only this half has (IT skills, online profiles, samples …). */
    Object saveSection(String s, Req r) {
        String[] f = SECTIONS.get(s);
        String id = r.str(f[1]);
        boolean add = r.path.endsWith("/reg");
        User u = add ? java.who(r) : owner(r, x -> java.sections(x, f[0]), f[1], id);
        if (r.str(f[2]).isBlank()) {
            throw fail("MISSING_FIELDS", "Please fill in the " + f[2].replaceAll("([A-Z])", " $1").toLowerCase(Locale.ROOT));
        }
        String from = firstNonEmpty(r.str("durationFrom"), r.str("issueDateFrom"));
        String to = firstNonEmpty(r.str("durationTo"), r.str("issueDateTo"));
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) {
            throw fail("INVALID_DATES", "The start date must be before the end date");
        }
        List<Map<String, Object>> list = java.sections(u, f[0]);
        Map<String, Object> rec = add ? new LinkedHashMap<>() : record(list, f[1], id);
        if (add) {
            rec.putAll(map(f[1], String.valueOf(store().newId()), "jsInfoId", String.valueOf(u.id), "active", "Y"));
            list.add(rec);
        }
        for (int k = 2; k < f.length; k++) if (add || r.has(f[k])) rec.put(f[k], r.str(f[k]).trim());
        if (s.equals("jsItSkill")) {
            Map<String, Object> it = java.category("it", str(rec.get("skillId")));
            rec.put("skill", firstNonEmpty(str(rec.get("itSkillName")), it == null ? "" : str(it.get("categoryDesc"))));
            rec.put("experience", firstNonEmpty(str(rec.get("experienceYr")), "0") + "/"
                + firstNonEmpty(str(rec.get("experienceMon")), "0"));
        }
        Map<String, Object> res = done("Saved successfully");
        res.put(f[1], rec.get(f[1]));
        return res;
    }

    Object deleteSection(String s, Req r) {
        String[] f = SECTIONS.get(s);
        User u = owner(r, x -> java.sections(x, f[0]), f[1], r.str(f[1]));
        java.sections(u, f[0]).removeIf(m -> str(m.get(f[1])).equals(r.str(f[1])));
        return done("Deleted successfully");
    }
}

/*
 * Stand-in for the app's backend, for runs and tests on this machine: jobs, newspaper jobs,
 * companies and events (seeded from data/seed.json), with search, detail, bookmarks, applications
 * and recommendations. Dates in the seed are relative to today, so seeded jobs stay open.
 */
package server;

import server.StandInServer.ApiError;
import server.StandInServer.Req;
import server.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.map;
import static server.Store.num;
import static server.Store.ok;
import static server.Store.str;
import static server.Store.yn;

final class Jobs {

    private static final DateTimeFormatter DETAIL = DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SAVED = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SEARCH = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    /** Education levels, lowest first, as EducationDetailPojo.type codes them. */
    private static final List<String> LEVELS = List.of("sch", "inter", "grad", "post_grad", "phd");

    private final Store store;
    private final Map<String, Map<String, Object>> jobs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> newsJobs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> companies = new LinkedHashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Jobs(Store store, Map<String, Object> seed) {
        this.store = store;
        for (Object o : (List<Object>) seed.get("companies")) {
            Map<String, Object> c = (Map<String, Object>) o;
            place(c);
            companies.put(str(c.get("empId")), c);
        }
        for (Object o : (List<Object>) seed.get("jobs")) {
            Map<String, Object> j = dated((Map<String, Object>) o);
            place(j);
            if (!companies.containsKey(str(j.get("empId")))) throw new IllegalStateException("unknown empId " + j);
            jobs.put(str(j.get("jobCreateId")), j);
        }
        for (Object o : (List<Object>) seed.get("newspaperJobs")) {
            Map<String, Object> j = dated((Map<String, Object>) o);
            place(j);
            newsJobs.put(str(j.get("jobCreateId")), j);
        }
        for (Object o : (List<Object>) seed.get("events")) events.add(dated((Map<String, Object>) o));
    }

    /** Turns publishedDaysAgo / expiresInDays into the dates "published" and "expiry". */
    private Map<String, Object> dated(Map<String, Object> m) {
        m.put("published", store.today.minusDays(num(m.get("publishedDaysAgo"))));
        m.put("expiry", store.today.plusDays(num(m.get("expiresInDays"))));
        return m;
    }

    /** Adds city, province and country names for locationId, and industry/function names. */
    private void place(Map<String, Object> m) {
        Map<String, Object> city = store.location(m.get("locationId"));
        Map<String, Object> prov = city == null ? null : store.location(city.get("parentLocationId"));
        Map<String, Object> ctry = prov == null ? null : store.location(prov.get("parentLocationId"));
        m.put("city", city == null ? "" : city.get("locationName"));
        m.put("province", prov == null ? "" : prov.get("locationName"));
        m.put("country", ctry == null ? "" : ctry.get("locationName"));
        Map<String, Object> ind = store.category("ind", str(m.get("industryId")));
        Map<String, Object> func = store.category("func", str(m.get("funcAreaId")));
        m.put("industry", ind == null ? str(m.get("industries")) : ind.get("categoryDesc"));
        m.put("functionalArea", func == null ? "" : func.get("categoryDesc"));
    }

    private boolean open(Map<String, Object> j) {
        return !((LocalDate) j.get("expiry")).isBefore(store.today);
    }

    private long deadline(Map<String, Object> j) {
        return ChronoUnit.DAYS.between(store.today, (LocalDate) j.get("expiry"));
    }

    private List<Map<String, Object>> openJobs(Map<String, Map<String, Object>> from) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : from.values()) if (open(j)) out.add(j);
        out.sort(Comparator.comparing((Map<String, Object> j) -> (LocalDate) j.get("published")).reversed());
        return out;
    }

    private Map<String, Object> job(String id) {
        Map<String, Object> j = jobs.get(id.trim());
        if (j == null) throw ApiError.of(404, "JOB_NOT_FOUND", "Job " + id + " was not found");
        return j;
    }

    // ---------------- output shapes ----------------

    /** One row of JobEjeeJobs / DBAppliedJobs / DBSavedJobs / DBRecommendedJobs. */
    private Map<String, Object> row(Map<String, Object> j, DateTimeFormatter expiryFormat) {
        Map<String, Object> c = companies.get(str(j.get("empId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("jobCreateId", str(j.get("jobCreateId")));
        m.put("title", j.get("title"));
        m.put("desig", j.get("desig"));
        m.put("employer", c.get("companyName"));
        m.put("empId", str(c.get("empId")));
        m.put("empDetId", str(c.get("empId")));
        m.put("image", str(c.get("image")));
        m.put("compLogo", str(c.get("image")));
        m.put("bannerImage", str(c.get("bannerImage")));
        m.put("compDesc", c.get("compDesc"));
        m.put("empDetails", c.get("compDesc"));
        m.put("compUrl", c.get("url"));
        m.put("compPhone", c.get("landline"));
        m.put("comp_email", c.get("email"));
        m.put("compLocation", c.get("address"));
        m.put("compType", "C");
        for (String k : new String[] {"country", "province", "city", "industry", "functionalArea", "jobTypeFlag",
            "keySkills", "jobDesc", "qualification", "gender", "salaryType", "ctcType", "instrucApply"}) {
            m.put(k, str(j.get(k)));
        }
        m.put("location", j.get("city"));
        m.put("jobLocation", str(j.get("place"))); // the place in the city
        m.put("expMin", num(j.get("expMin")));
        m.put("expMax", num(j.get("expMax")));
        m.put("minExp", str(j.get("expMin")));
        m.put("maxExp", str(j.get("expMax")));
        m.put("expType", "Y");
        m.put("ctcLakhMin", str(j.get("ctcLakhMin")));
        m.put("ctcLakhMax", str(j.get("ctcLakhMax")));
        m.put("ctcThouMin", "0");
        m.put("ctcThouMax", "0");
        m.put("hideCtc", "N");
        m.put("ageRangeFrom", str(j.get("ageRangeFrom")));
        m.put("ageRangeTo", str(j.get("ageRangeTo")));
        m.put("vacancy", str(j.get("noVac")));
        for (String k : new String[] {"coverletter", "expMand", "skillMand", "slcMand", "plusTwoMand", "bachelorsMand",
            "mastersMand", "licenseMand", "ctzMand"}) {
            m.put(k, j.get(k) == null ? "N" : str(j.get(k)));
        }
        m.put("eduAny", "N");
        m.put("regMand", "N");
        m.put("appViaJobejee", "Y");
        m.put("appViaEmail", "N");
        m.put("appViaPost", "N");
        m.put("receiveResp", "Y");
        m.put("publishOn", ((LocalDate) j.get("published")).format(DETAIL));
        m.put("refreshDate", ((LocalDate) j.get("published")).format(DETAIL));
        m.put("jobExpiry", ((LocalDate) j.get("expiry")).format(expiryFormat));
        m.put("deadline", deadline(j));
        m.put("views", str(j.get("views")));
        m.put("applicants", String.valueOf(applicants(j)));
        m.put("bookmarks", String.valueOf(bookmarkCount(j)));
        m.put("likes", "0");
        m.put("shares", "0");
        m.put("status", "A");
        m.put("deletedFlag", "N");
        m.put("compOffer", str(j.get("compOffer")));
        for (String k : new String[] {"applyViaUrl", "candidProfDesc", "compMoto", "compTheme", "contactPersonNum",
            "displayEmail", "eRespType", "forwardEmail", "jobCompletion", "jobLevel", "othCtcDet", "reapply",
            "reapplyAfter", "refCode", "walkInDateFrom", "walkInDateTo", "walkInTimeFrom", "walkInTimeTo"}) {
            m.put(k, "");
        }
        return m;
    }

    private Map<String, Object> detail(Map<String, Object> j, User u) {
        Map<String, Object> m = row(j, DETAIL);
        Map<String, Object> c = companies.get(str(j.get("empId")));
        m.put("companyName", c.get("companyName"));
        m.put("employerId", num(c.get("empId")));
        m.put("jobCreateId", num(j.get("jobCreateId")));
        m.put("noVac", str(j.get("noVac")));
        m.put("interLocation", "N");
        m.put("eRespType", "E");
        m.put("resumeExist", yn(u != null && !u.p("resume").isEmpty()));
        m.put("applied", yn(u != null && u.applications.containsKey(str(j.get("jobCreateId")))));
        m.put("bookmarked", yn(u != null && u.bookmarks.containsKey(str(j.get("jobCreateId")))));
        m.put("liked", "N");
        m.put("shared", "N");
        m.put("eduList", List.of());
        for (String k : new String[] {"applicants", "views", "bookmarks", "likes", "shares", "ctcLakhMin", "ctcLakhMax",
            "ageRangeFrom", "ageRangeTo"}) {
            m.put(k, num(m.get(k)));
        }
        m.put("license", m.get("licenseMand"));
        m.put("citizenship", m.get("ctzMand"));
        m.put("school", m.get("slcMand"));
        m.put("plusTwo", m.get("plusTwoMand"));
        m.put("bachelors", m.get("bachelorsMand"));
        m.put("masters", m.get("mastersMand"));
        return m;
    }

    private Map<String, Object> newsRow(Map<String, Object> j) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"title", "organizationName", "newsPublication", "keySkills", "jobDesc",
            "qualification", "image", "jobTypeFlag", "newspaperEmail", "instrucApply", "coverLetter", "salaryType",
            "industry", "functionalArea", "city", "province", "country", "noVac"}) {
            m.put(k, str(j.get(k)));
        }
        m.put("jobCreateId", str(j.get("jobCreateId")));
        m.put("employer", j.get("organizationName"));
        m.put("compLogo", str(j.get("image")));
        m.put("imageName", str(j.get("image")).replaceAll(".*/", ""));
        m.put("keySkill", j.get("keySkills"));
        m.put("funcArea", j.get("functionalArea"));
        m.put("funcAreaId", str(j.get("funcAreaId")));
        m.put("industryId", str(j.get("industryId")));
        m.put("publicationId", str(j.get("publicationId")));
        m.put("locationId", str(j.get("locationId")));
        m.put("location", j.get("city"));
        m.put("jobLocation", str(j.get("place"))); // the place in the city
        m.put("vacancy", str(j.get("noVac")));
        m.put("expMin", str(j.get("expMin")));
        m.put("expMax", str(j.get("expMax")));
        m.put("minExp", str(j.get("expMin")));
        m.put("maxExp", str(j.get("expMax")));
        m.put("expType", "Y");
        m.put("ctcLakhMin", str(j.get("ctcLakhMin")));
        m.put("ctcLakhMax", str(j.get("ctcLakhMax")));
        m.put("ctcType", "R");
        m.put("category", j.get("industry"));
        m.put("publishOn", ((LocalDate) j.get("published")).format(DETAIL));
        m.put("createdDate", ((LocalDate) j.get("published")).toString());
        m.put("jobExpiry", ((LocalDate) j.get("expiry")).format(DETAIL));
        m.put("deadline", String.valueOf(deadline(j)));
        m.put("views", str(j.get("views")));
        m.put("liked", "N");
        m.put("bookmarked", "N");
        m.put("shared", "N");
        m.put("status", "A");
        m.put("deletedFlag", "N");
        return m;
    }

    /** One JobSearch row; that entity reads snake_case keys except isNewsJob and jobType. */
    private Map<String, Object> searchRow(Map<String, Object> j, boolean news) {
        Map<String, Object> c = news ? null : companies.get(str(j.get("empId")));
        String flag = str(j.get("jobTypeFlag"));
        return map("job_create_id", str(j.get("jobCreateId")), "title", j.get("title"),
            "company_name", news ? j.get("organizationName") : c.get("companyName"),
            "image", str(news ? j.get("image") : c.get("image")), "key_skills", str(j.get("keySkills")),
            "exp_min", num(j.get("expMin")), "exp_max", num(j.get("expMax")),
            "publish_on", ((LocalDate) j.get("published")).format(DETAIL),
            "job_expiry", ((LocalDate) j.get("expiry")).format(SEARCH) + " 11:59:59",
            "location", j.get("city"), "job_location", j.get("city") + ", " + j.get("province"),
            "jobType", flag.equals("F") ? "Full Time" : flag.equals("P") ? "Part Time" : "Contract",
            "isNewsJob", news ? "NewsJob" : "JobejeeJob", "confidence", "", "views", str(j.get("views")));
    }

    private int applicants(Map<String, Object> j) {
        int n = 0;
        for (User u : store.users.values()) if (u.applications.containsKey(str(j.get("jobCreateId")))) n++;
        return n;
    }

    private int bookmarkCount(Map<String, Object> j) {
        int n = 0;
        for (User u : store.users.values()) if (u.bookmarks.containsKey(str(j.get("jobCreateId")))) n++;
        return n;
    }

    /** {data, numberOfElements, totalElements, totalPages, pageNumber, size} for a 0-based page. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Req r) {
        int size = (int) Math.max(1, r.num("size", 10));
        int page = (int) Math.max(0, r.num("page", 0));
        int from = Math.min(all.size(), page * size);
        List<Map<String, Object>> data = all.subList(from, Math.min(all.size(), from + size));
        return map("data", new ArrayList<>(data), "numberOfElements", (long) data.size(),
            "totalElements", (long) all.size(), "totalPages", (long) ((all.size() + size - 1) / size),
            "pageNumber", (long) page, "size", (long) size);
    }

    // ---------------- lists and detail ----------------

    Object latest(Req r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> j : openJobs(jobs)) data.add(row(j, DETAIL));
        return map("data", data, "numberOfElements", (long) data.size());
    }

    Object newspaper(Req r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> j : openJobs(newsJobs)) data.add(newsRow(j));
        return map("data", data);
    }

    Object jobDetail(Req r) {
        Map<String, Object> j = job(r.str("jobCreateId"));
        j.put("views", num(j.get("views")) + 1);
        return detail(j, store.optionalAuth(r));
    }

    Object newspaperDetail(Req r) {
        Map<String, Object> j = newsJobs.get(r.str("jobCreateId").trim());
        if (j == null) throw ApiError.of(404, "JOB_NOT_FOUND", "Job " + r.str("jobCreateId") + " was not found");
        j.put("views", num(j.get("views")) + 1);
        Map<String, Object> m = newsRow(j);
        for (String k : new String[] {"jobCreateId", "industryId", "funcAreaId", "publicationId", "views", "ctcLakhMin",
            "ctcLakhMax"}) {
            m.put(k, num(m.get(k)));
        }
        m.put("eduCatId", 0L);
        return m;
    }

    Object appliedBookmarkStatus(Req r) {
        User u = store.auth(r);
        String id = str(job(r.str("jobCreateId")).get("jobCreateId"));
        return map("applied", yn(u.applications.containsKey(id)), "bookmarked", yn(u.bookmarks.containsKey(id)));
    }

    // ---------------- search ----------------

    /** Filters open jobs and newspaper jobs; every empty filter matches everything. */
    Object search(Req r) {
        String key = r.str("searchKey").trim().toLowerCase(Locale.ROOT);
        String industry = r.str("industry").trim();
        String func = r.str("funcArea").trim();
        String type = r.str("jobType").trim();
        String exp = r.str("exp").trim();
        String loc = r.str("location").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> hits = new ArrayList<>();
        List<Object[]> all = new ArrayList<>();
        for (Map<String, Object> j : openJobs(jobs)) all.add(new Object[] {j, false});
        for (Map<String, Object> j : openJobs(newsJobs)) all.add(new Object[] {j, true});
        all.sort(Comparator.comparing((Object[] a) -> (LocalDate) ((Map<?, ?>) a[0]).get("published")).reversed());
        Map<String, Object> facets = map("industry", new LinkedHashMap<String, Object>(), "companyName",
            new LinkedHashMap<String, Object>(), "location", new LinkedHashMap<String, Object>(), "publication",
            new LinkedHashMap<String, Object>());
        for (Object[] a : all) {
            @SuppressWarnings("unchecked") Map<String, Object> j = (Map<String, Object>) a[0];
            boolean news = (Boolean) a[1];
            String company = str(news ? j.get("organizationName")
                : companies.get(str(j.get("empId"))).get("companyName"));
            String text = (j.get("title") + " " + company + " " + j.get("keySkills") + " " + j.get("desig"))
                .toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && !text.contains(key)) continue;
            if (!industry.isEmpty() && !industry.equalsIgnoreCase(str(j.get("industry")))
                && !industry.equals(str(j.get("industryId")))) continue;
            if (!func.isEmpty() && !func.equals(str(j.get("funcAreaId")))
                && !func.equalsIgnoreCase(str(j.get("functionalArea")))) continue;
            if (!type.isEmpty() && !type.substring(0, 1).equalsIgnoreCase(str(j.get("jobTypeFlag")))) continue;
            if (!exp.isEmpty() && !experienceMatches(exp, num(j.get("expMin")), num(j.get("expMax")))) continue;
            if (!loc.isEmpty() && !(j.get("city") + " " + j.get("province") + " " + j.get("country"))
                .toLowerCase(Locale.ROOT).contains(loc)) continue;
            hits.add(searchRow(j, news));
            count(facets, "industry", str(j.get("industry")));
            count(facets, "companyName", company);
            count(facets, "location", str(j.get("city")));
            if (news) count(facets, "publication", str(j.get("newsPublication")));
        }
        Map<String, Object> res = page(hits, r);
        res.putAll(facets);
        return res;
    }

    @SuppressWarnings("unchecked")
    private static void count(Map<String, Object> facets, String facet, String value) {
        ((Map<String, Object>) facets.get(facet)).merge(value, 1L, (a, b) -> (Long) a + (Long) b);
    }

    /** "a-b" overlaps the job's range; a single n means n years qualify (min <= n <= max). */
    static boolean experienceMatches(String exp, long min, long max) {
        String[] p = exp.replaceAll("[^0-9-]", "").split("-");
        try {
            if (p.length >= 2 && !p[0].isEmpty()) return Long.parseLong(p[0]) <= max && min <= Long.parseLong(p[1]);
            long n = Long.parseLong(p[0]);
            return min <= n && n <= max;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    // ---------------- bookmarks and applications ----------------

    Object bookmark(Req r) {
        User u = store.auth(r);
        String id = str(job(r.str("jobId")).get("jobCreateId"));
        if (u.bookmarks.remove(id) != null) return ok("Bookmark removed");
        u.bookmarks.put(id, store.today);
        return ok("Job bookmarked");
    }

    Object saved(Req r) {
        User u = store.auth(r);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(u.bookmarks.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            Map<String, Object> m = row(jobs.get(id), SAVED);
            m.put("createdDate", u.bookmarks.get(id).toString());
            m.put("employerLogo", m.get("compLogo"));
            out.add(m);
        }
        return page(out, r);
    }

    Object applied(Req r) {
        User u = store.auth(r);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(u.applications.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            Map<String, Object> a = u.applications.get(id);
            Map<String, Object> m = row(jobs.get(id), DETAIL);
            m.putAll(a);
            out.add(m);
        }
        return page(out, r);
    }

    Object recommendedJobs(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : recommended(store.auth(r))) {
            Map<String, Object> m = row(j, DETAIL);
            m.put("empLogo", m.get("compLogo"));
            m.put("jobUrl", "");
            out.add(m);
        }
        return page(out, r);
    }

    /** Open jobs not yet applied for, in the desired industry or function, or sharing a key skill. */
    List<Map<String, Object>> recommended(User u) {
        List<String> skills = skills(u.p("keySkill"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : openJobs(jobs)) {
            if (u.applications.containsKey(str(j.get("jobCreateId")))) continue;
            boolean industry = !u.p("desiredIndustryId").isEmpty()
                && u.p("desiredIndustryId").equals(str(j.get("industryId")));
            boolean func = !u.p("funcId").isEmpty() && u.p("funcId").equals(str(j.get("funcAreaId")));
            boolean skill = skills(str(j.get("keySkills"))).stream().anyMatch(skills::contains);
            if (industry || func || skill) out.add(j);
        }
        return out;
    }

    private static List<String> skills(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.isBlank()) out.add(s.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    /**
     * Checks the job's mandatory requirements against the profile. Unmet ones give 400 with an
     * ApplyForJobApiResponse whose validation flags say which requirement holds (true) or not.
     */
    Object apply(Req r) {
        User u = store.auth(r);
        Map<String, Object> j = job(r.str("jobCreateId"));
        String id = str(j.get("jobCreateId"));
        if (!"JS".equals(u.role)) throw ApiError.of(403, "NOT_JOBSEEKER", "Only jobseekers can apply for jobs");
        if (u.applications.containsKey(id)) {
            throw ApiError.of(409, "ALREADY_APPLIED", "You have already applied for this job");
        }
        if (!open(j)) throw ApiError.of(410, "JOB_EXPIRED", "This job has expired");

        Map<String, Object> v = new LinkedHashMap<>();
        boolean ok = true;
        // cover letter
        String cover = r.str("coverLetter");
        Store.StoredFile coverFile = store.files.get(cover);
        boolean coverOk = coverFile != null && coverFile.owner == u.id;
        v.put("reqCoverLetter", mand(j, "coverletter"));
        v.put("yourCoverLetter", coverOk ? r.str("coverLetterTitle") : "");
        v.put("yourCoverLetterUrl", coverOk ? Store.fileUrl(r, cover) : "");
        v.put("coverLetter", coverOk || !is(j, "coverletter"));
        ok &= (Boolean) v.get("coverLetter");
        // experience, in whole years of the profile's "years/months" totalExp
        long years = num(u.p("totalExp").split("/")[0]);
        boolean expOk = years >= num(j.get("expMin")) && years <= num(j.get("expMax"));
        v.put("expMand", mand(j, "expMand"));
        v.put("yourExperience", u.p("totalExp").isEmpty() ? "" : String.valueOf(years));
        v.put("reqExperienceMin", str(j.get("expMin")));
        v.put("reqExperienceMax", str(j.get("expMax")));
        v.put("experience", expOk);
        ok &= expOk || !is(j, "expMand");
        // key skills: all of the job's skills must be in the profile
        List<String> mine = skills(u.p("keySkill"));
        boolean skillOk = mine.containsAll(skills(str(j.get("keySkills"))));
        v.put("skillMand", mand(j, "skillMand"));
        v.put("yourSkills", u.p("keySkill"));
        v.put("reqSkills", str(j.get("keySkills")));
        v.put("skills", skillOk);
        ok &= skillOk || !is(j, "skillMand");
        // education level
        int need = LEVELS.indexOf(str(j.get("eduLevel")));
        int have = -1;
        for (Map<String, Object> e : u.education) have = Math.max(have, LEVELS.indexOf(str(e.get("type"))));
        boolean eduOk = need < 0 || have >= need;
        v.put("eduMand", yn(need >= 0));
        v.put("yourEducation", have < 0 ? "" : LEVELS.get(have));
        v.put("education", eduOk);
        ok &= eduOk;
        // gender
        String reqGender = str(j.get("gender")).isEmpty() ? "A" : str(j.get("gender"));
        boolean genderOk = reqGender.equalsIgnoreCase("A") || reqGender.equalsIgnoreCase(u.p("gender"));
        v.put("reqGender", reqGender);
        v.put("yourGender", u.p("gender"));
        v.put("gender", genderOk);
        ok &= genderOk;
        // age
        String age = Store.age(u);
        boolean ageOk = !age.isEmpty() && num(age) >= num(j.get("ageRangeFrom"))
            && num(age) <= num(j.get("ageRangeTo"));
        v.put("ageBar", mand(j, "ageBar"));
        v.put("yourAge", age);
        v.put("reqAgeFrom", str(j.get("ageRangeFrom")));
        v.put("reqAgeTo", str(j.get("ageRangeTo")));
        v.put("age", ageOk);
        ok &= ageOk || !is(j, "ageBar");
        // transcripts of each education level, and documents
        String[][] transcripts = {{"slcMand", "Slc", "slc", "sch"}, {"plusTwoMand", "PlusTwo", "plusTwo", "inter"},
            {"bachelorsMand", "Bachelors", "bachelors", "grad"}, {"mastersMand", "Masters", "masters", "post_grad"}};
        for (String[] t : transcripts) {
            Map<String, Object> e = find(u.education, "type", t[3]);
            String file = e == null ? "" : str(e.get("transcriptDb"));
            v.put("req" + t[1] + "Transcript", mand(j, t[0]));
            v.put("your" + t[1] + "Transcript", file.isEmpty() ? "" : str(e.get("transcript")));
            v.put("your" + t[1] + "TranscriptUrl", file.isEmpty() ? "" : str(e.get("transcriptUrl")));
            v.put(t[2], !file.isEmpty());
            ok &= !file.isEmpty() || !is(j, t[0]);
        }
        // documents by type name ("Citizenship", "Driving License", …)
        String[][] docs = {{"licenseMand", "License", "license", "licen"},
            {"ctzMand", "Citizenship", "citizenship", "citizen"}};
        for (String[] t : docs) {
            Map<String, Object> d = null;
            for (Map<String, Object> m : u.documents) {
                if (str(m.get("docType")).toLowerCase(Locale.ROOT).contains(t[3])) d = m;
            }
            v.put("req" + t[1], mand(j, t[0]));
            v.put("your" + t[1], d == null ? "" : str(d.get("docName")));
            v.put("your" + t[1] + "Url", d == null ? "" : str(d.get("docUrl")));
            v.put(t[2], d != null);
            ok &= d != null || !is(j, t[0]);
        }
        if (!ok) {
            Map<String, Object> c = companies.get(str(j.get("empId")));
            Map<String, Object> other = map("title", j.get("title"), "companyName", c.get("companyName"),
                "job_expiry", ((LocalDate) j.get("expiry")).format(DETAIL), "firstName", u.p("firstName"),
                "lastName", u.p("lastName"), "email", u.email(), "mobNo", u.p("mobNo"), "no_vac", str(j.get("noVac")),
                "image", str(c.get("image")), "address", u.p("tempAddress"), "jsInfoId", String.valueOf(u.id),
                "coverLetter", v.get("yourCoverLetter"), "profile_pic", u.p("profilePicUrl"),
                "jobBookmark", yn(u.bookmarks.containsKey(id)), "jobCreateId", id,
                "reqEdu", str(j.get("qualification")),
                "location", j.get("city"));
            throw new ApiError(400, map("status", "FAILED", "msg", "Your profile does not meet the job requirements",
                "validation", v, "otherInfo", other));
        }
        u.applications.put(id, map("jobApplicationId", String.valueOf(store.newId()),
            "appliedDate", store.today.format(DETAIL), "status", "Pending", "remarks", "",
            "coverLetter", coverOk ? cover : "", "coverLetterTitle", coverOk ? r.str("coverLetterTitle") : ""));
        return ok("Applied successfully");
    }

    private static boolean is(Map<String, Object> j, String flag) {
        return "Y".equalsIgnoreCase(str(j.get(flag)));
    }

    private static String mand(Map<String, Object> j, String flag) {
        return yn(is(j, flag));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (value.equalsIgnoreCase(str(m.get(key)))) return m;
        return null;
    }

    // ---------------- companies and events ----------------

    Object company(Req r) {
        Map<String, Object> c = companies.get(r.str("employerDetailId").trim());
        if (c == null) {
            throw ApiError.of(404, "COMPANY_NOT_FOUND", "Company " + r.str("employerDetailId") + " was not found");
        }
        User u = store.optionalAuth(r);
        c.put("views", num(c.get("views")) + 1);
        Map<String, Object> empDet = map("empId", str(c.get("empId")), "companyName", c.get("companyName"),
            "address", c.get("address"), "location", c.get("city"), "province", c.get("province"),
            "country", c.get("country"), "industries", c.get("industry"), "email", c.get("email"),
            "landline", c.get("landline"), "url", c.get("url"), "compDesc", c.get("compDesc"),
            "image", str(c.get("image")), "bannerImage", str(c.get("bannerImage")), "views", str(c.get("views")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> j : openJobs(jobs)) {
            if (!str(j.get("empId")).equals(str(c.get("empId")))) continue;
            String id = str(j.get("jobCreateId"));
            list.add(map("empId", str(c.get("empId")), "jobCreateId", id, "title", j.get("title"),
                "jobTypeFlag", j.get("jobTypeFlag"), "location", j.get("city"), "keySkills", j.get("keySkills"),
                "publishOn", ((LocalDate) j.get("published")).format(DETAIL),
                "expiry", ((LocalDate) j.get("expiry")).format(DETAIL), "expMin", str(j.get("expMin")),
                "expMax", str(j.get("expMax")), "views", str(j.get("views")),
                "bookmarks", String.valueOf(bookmarkCount(j)),
                "jobBookmark", yn(u != null && u.bookmarks.containsKey(id))));
        }
        return map("empDet", empDet, "jobs", list);
    }

    /** Events that are running today. */
    Object events(Req r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> e : events) {
            if (((LocalDate) e.get("published")).isAfter(store.today) || !open(e)) continue;
            Map<String, Object> c = companies.get(str(e.get("empId")));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : Arrays.asList("adContentId", "adName", "adFlag", "adSize", "adTypeId", "content", "url",
                "image", "price", "soldBy")) {
                m.put(k, str(e.get(k)));
            }
            m.put("empId", str(e.get("empId")));
            m.put("companyName", c == null ? "" : c.get("companyName"));
            m.put("companyEmail", c == null ? "" : c.get("email"));
            m.put("companyPhone", c == null ? "" : c.get("landline"));
            m.put("companyAddress", c == null ? "" : c.get("address"));
            m.put("publishDate", ((LocalDate) e.get("published")).toString());
            m.put("expiryDate", ((LocalDate) e.get("expiry")).toString());
            e.put("impressions", num(e.get("impressions")) + 1);
            m.put("impression", str(e.get("impressions")));
            m.put("ctr", "0");
            data.add(m);
        }
        return map("data", data);
    }

    // ---------------- the Java half (JSON bodies and a client token: see JavaHalf) ----------------

    /** Search and alert criteria of the Java half (model/JobSearchModel). */
    private static final String[] CRITERIA = {"searchKey", "location", "expYr", "expMon", "ctcLakh", "ctcThou",
        "salaryType", "industry", "funcArea", "jobTypeFlag", "employerType"};
    /** Java half: a search's criteria and hits by its hashKey, for refine. */
    private final Map<String, Map<String, Object>> searches = new java.util.HashMap<>();

    private JavaHalf half() {
        return store.java;
    }

    private static boolean news(Map<String, Object> j) {
        return !j.containsKey("empId");
    }

    private String companyOf(Map<String, Object> j) {
        return str(news(j) ? j.get("organizationName") : companies.get(str(j.get("empId"))).get("companyName"));
    }

    /** Open site and newspaper jobs, newest first. */
    private List<Map<String, Object>> allOpen() {
        List<Map<String, Object>> all = new ArrayList<>(openJobs(jobs));
        all.addAll(openJobs(newsJobs));
        all.sort(Comparator.comparing((Map<String, Object> j) -> (LocalDate) j.get("published")).reversed());
        return all;
    }

    private int newsApplicants(String id) {
        int n = 0;
        for (User u : store.users.values()) if (half().extra(u).newsApplications.containsKey(id)) n++;
        return n;
    }

    /** One model/JobSearchList row (jobType HJ: site job, NJ: newspaper job); dates are yyyy-MM-dd. */
    Map<String, Object> javaRow(Map<String, Object> j, User u) {
        boolean news = news(j);
        String id = str(j.get("jobCreateId"));
        JavaHalf.Extra e = u == null ? null : half().extra(u);
        List<String> mine = u == null ? List.of() : skills(u.p("keySkill"));
        List<String> matched = new ArrayList<>();
        for (String s : str(j.get("keySkills")).split(",")) {
            if (mine.contains(s.trim().toLowerCase(Locale.ROOT))) matched.add(s.trim());
        }
        Map<String, Object> set = news ? null : half().questionSet("", id);
        boolean applied = e != null && (news ? e.newsApplications.containsKey(id) : u.applications.containsKey(id));
        return JavaHalf.compact(map("jobCreateId", id, "jobType", news ? "NJ" : "HJ", "title", j.get("title"),
            "companyName", companyOf(j), "companyType", news ? str(j.get("type")) : "company", "empDetails", "y",
            "desig", str(j.get("desig")), "industry", j.get("industry"), "funcArea", j.get("functionalArea"),
            "location", j.get("city"), "keySkill", str(j.get("keySkills")), "matchedKeySkill", String.join(",", matched),
            "expMin", str(j.get("expMin")), "expMax", str(j.get("expMax")),
            "ctcType", Store.firstNonEmpty(str(j.get("ctcType")), "R"), "ctcLakhMin", str(j.get("ctcLakhMin")),
            "ctcLakhMax", str(j.get("ctcLakhMax")), "ctcThouMin", "0", "ctcThouMax", "0", "hideCtc", "N",
            "publishedOn", j.get("published").toString(), "posted", j.get("published").toString(),
            "jobExpiry", j.get("expiry").toString(), "jobStatus", open(j) ? "Open" : "Expired",
            "coverLetter", yn(is(j, news ? "coverLetter" : "coverletter")),
            "questionId", set == null ? "" : str(set.get("id")), "applyViaUrl", str(j.get("applyViaUrl")),
            "appViaPost", str(j.get("appViaPost")), "appViaJobejee", news || j.containsKey("applyViaUrl")
                || j.containsKey("appViaPost") ? "" : "Y", "applied", yn(applied),
            "liked", yn(e != null && e.likes.contains(id)), "bookmarked", yn(u != null && u.bookmarks.containsKey(id)),
            "shared", "N", "applicants", String.valueOf(news ? newsApplicants(id) : applicants(j)),
            "likes", String.valueOf(half().likes(id)), "bookmarks", String.valueOf(news ? 0 : bookmarkCount(j)),
            "shares", "0"));
    }

    /** jobView/jobDetail for the Java half: model/JobDetails, without empty fields (the app reads absent ones as none). */
    Object javaDetail(Req r) {
        half().client(r);
        Map<String, Object> j = job(r.str("jobCreateId"));
        j.put("views", num(j.get("views")) + 1);
        User u = half().optionalUser(r);
        Map<String, Object> c = companies.get(str(j.get("empId")));
        String id = str(j.get("jobCreateId"));
        Map<String, Object> set = half().questionSet("", id);
        Map<String, Object> m = javaRow(j, u);
        m.putAll(map("employerId", str(c.get("empId")), "image", str(c.get("image")), "compLogo", str(c.get("image")),
            "compPhone", str(c.get("landline")),
            "followed", yn(u != null && half().extra(u).follows.contains(str(c.get("empId")))),
            "resumeExist", yn(u != null && !u.p("resume").isEmpty()), "jobDesc", j.get("jobDesc"),
            "instrucApply", str(j.get("instrucApply")), "keySkills", str(j.get("keySkills")), "noVac", str(j.get("noVac")),
            "jobTypeFlag", j.get("jobTypeFlag"), "functionalArea", j.get("functionalArea"),
            "publishOn", j.get("published").toString(), "views", str(j.get("views")), "gender", str(j.get("gender")),
            "question", set == null ? "" : set.get("title"), "jobQuesForId", set == null ? "" : str(set.get("id"))));
        if (is(j, "ageBar")) {
            m.put("ageRangeFrom", str(j.get("ageRangeFrom")));
            m.put("ageRangeTo", str(j.get("ageRangeTo")));
        }
        List<Object> similar = new ArrayList<>();
        for (Map<String, Object> o : openJobs(jobs)) {
            if (o == j || similar.size() == 5 || !str(o.get("industryId")).equals(str(j.get("industryId")))
                && !str(o.get("funcAreaId")).equals(str(j.get("funcAreaId")))) continue;
            similar.add(map("jobCreateId", str(o.get("jobCreateId")), "title", o.get("title"), "companyName", companyOf(o),
                "jobType", "HJ", "desig", str(o.get("desig")), "location", o.get("city"),
                "keySkill", str(o.get("keySkills")), "expMin", str(o.get("expMin")), "expMax", str(o.get("expMax")),
                "posted", o.get("published").toString(), "publishedOn", o.get("published").toString()));
        }
        m.put("similarJobs", similar);
        int level = LEVELS.indexOf(str(j.get("eduLevel")));
        m.put("eduList", level < 0 ? List.of() : List.of(map("jobCandEduId", id, "eduType", LEVELS.get(level),
            "degree", JavaHalf.LEVEL_NAMES.get(level), "spec", str(j.get("qualification")))));
        m.put("walkInList", List.of());
        for (String k : new String[] {"walkInDateFrom", "walkInDateTo", "walkInTimeFrom", "walkInTimeTo", "contactPersonNum"}) {
            m.put(k, str(j.get(k)));
        }
        return JavaHalf.compact(m);
    }

    /** jobView/otherJob for both halves: the Kotlin half's detail plus companyName, type and applied. */
    @SuppressWarnings("unchecked")
    Object newspaperDetailBoth(Req r) {
        Map<String, Object> m = (Map<String, Object>) newspaperDetail(r);
        Map<String, Object> j = newsJobs.get(r.str("jobCreateId").trim());
        User u = half().optionalUser(r);
        m.put("companyName", j.get("organizationName"));
        m.put("type", str(j.get("type")));
        m.put("applied", yn(u != null && half().extra(u).newsApplications.containsKey(str(j.get("jobCreateId")))));
        // a job without a clipping sends none
        if (str(m.get("image")).isEmpty()) m.remove("image");
        return m;
    }

    /** newspapaerJob/view for the Java half: a page of the open ones of a type (PP, GJ, NI, O). */
    Object newspaperPage(Req r) {
        half().client(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> j : openJobs(newsJobs)) {
            if (r.str("type").isEmpty() || r.str("type").equalsIgnoreCase(str(j.get("type")))) all.add(j);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> j : JavaHalf.page(all, r)) {
            rows.add(JavaHalf.compact(map("jobCreateId", str(j.get("jobCreateId")), "title", j.get("title"),
                "companyName", j.get("organizationName"), "daysLeft", String.valueOf(deadline(j)),
                "newsPublication", str(j.get("newsPublication")), "location", j.get("city"),
                "publishOn", j.get("published").toString(), "jobExpiry", j.get("expiry").toString(),
                "image", str(j.get("image")), "type", str(j.get("type")))));
        }
        return map("type", r.str("type"), "totalData", String.valueOf(all.size()), "pageNo", r.str("pageNo"),
            "offSet", r.str("offSet"), "newspaperJobList", rows);
    }

    /** Whether a job meets Java search or alert criteria; each empty one matches everything. */
    private boolean meets(Map<String, Object> j, Map<String, Object> q) {
        String text = (j.get("title") + " " + companyOf(j) + " " + j.get("keySkills") + " " + str(j.get("desig")))
            .toLowerCase(Locale.ROOT);
        String place = (j.get("city") + " " + j.get("province") + " " + j.get("country")).toLowerCase(Locale.ROOT);
        List<String> keys = skills(str(q.get("searchKey")));
        List<String> places = skills(str(q.get("location")));
        if (!keys.isEmpty() && keys.stream().noneMatch(text::contains)) return false;
        if (!places.isEmpty() && places.stream().noneMatch(place::contains)) return false;
        String ind = str(q.get("industry")).trim();
        String func = str(q.get("funcArea")).trim().toLowerCase(Locale.ROOT);
        if (!ind.isEmpty() && !ind.equalsIgnoreCase(str(j.get("industry"))) && !ind.equals(str(j.get("industryId")))) {
            return false;
        }
        if (!func.isEmpty() && !str(j.get("functionalArea")).toLowerCase(Locale.ROOT).contains(func)
            && !func.equals(str(j.get("funcAreaId")))) return false;
        String type = str(q.get("jobTypeFlag")).trim();
        if (!type.isEmpty() && !type.substring(0, 1).equalsIgnoreCase(str(j.get("jobTypeFlag")))) return false;
        String employer = str(q.get("employerType")).trim();
        if (!employer.isEmpty() && !employer.equalsIgnoreCase(news(j) ? str(j.get("type")) : "company")) return false;
        if (!str(q.get("expYr")).isBlank() || !str(q.get("expMon")).isBlank()) {
            long years = num(q.get("expYr")) + num(q.get("expMon")) / 12;
            if (years < num(j.get("expMin")) || years > num(j.get("expMax"))) return false;
        }
        long wanted = num(q.get("ctcLakh")) * 100000 + num(q.get("ctcThou")) * 1000;
        return wanted == 0 || num(j.get("ctcLakhMax")) * 100000 >= wanted;
    }

    /** jobSearch/searchResult for the Java half: model/JobSearchParser with model/Filter's lists. */
    Object javaSearch(Req r) {
        half().client(r);
        Map<String, Object> q = new LinkedHashMap<>();
        for (String k : CRITERIA) q.put(k, r.str(k));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> j : allOpen()) if (meets(j, q)) hits.add(j);
        String hash = store.hex(6);
        searches.put(hash, map("criteria", q, "hits", hits));
        return results(hits, hits, r, hash, q);
    }

    /**
     * jobSearch/refine: a search (hashKey) narrowed by model/Filter's picks and sorted by sortBy; jobSearch/nav (no
     * picks): the search's filter lists.
     */
    @SuppressWarnings("unchecked")
    Object refine(Req r) {
        half().client(r);
        Map<String, Object> s = searches.get(r.str("hashKey"));
        if (s == null) throw JavaHalf.fail("SEARCH_EXPIRED", "This search has expired. Please search again");
        List<Map<String, Object>> hits = (List<Map<String, Object>>) s.get("hits");
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> j : hits) {
            if (picked(r, "hashLocationCount", str(j.get("city"))) && picked(r, "hashIndustryCount", str(j.get("industry")))
                && picked(r, "hashCompanyNameCount", companyOf(j))
                && picked(r, "hashEmpTypeCount", news(j) ? str(j.get("type")) : "company")
                && picked(r, "hashJobTypeCount", str(j.get("jobTypeFlag")))
                && picked(r, "hashPublicationCount", str(j.get("newsPublication")))
                && picked(r, "hashEducationCount", str(j.get("qualification")))) {
                kept.add(j);
            }
        }
        return results(kept, hits, r, r.str("hashKey"), (Map<String, Object>) s.get("criteria"));
    }

    /** True when the filter has no picks or one of them is the job's value. */
    private static boolean picked(Req r, String filter, String value) {
        if (!(r.get(filter) instanceof Map<?, ?> m) || m.isEmpty()) return true;
        for (Object v : m.values()) if (str(v).equalsIgnoreCase(value)) return true;
        return false;
    }

    /**
     * The hits (most matched keys first, or newest first for sortBy date), a page of them when the request names
     * pageNo, and the filter lists.
     */
    private Map<String, Object> results(List<Map<String, Object>> hits, List<Map<String, Object>> all, Req r, String hash,
                                        Map<String, Object> q) {
        List<Map<String, Object>> sorted = new ArrayList<>(hits);
        if (!r.str("sortBy").toLowerCase(Locale.ROOT).startsWith("d")) {
            List<String> keys = skills(str(q.get("searchKey")));
            sorted.sort(Comparator.comparing((Map<String, Object> j) -> -keys.stream()
                .filter((j.get("title") + " " + j.get("keySkills")).toLowerCase(Locale.ROOT)::contains).count()));
        }
        User u = half().optionalUser(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> j : r.str("pageNo").isEmpty() ? sorted : JavaHalf.page(sorted, r)) rows.add(javaRow(j, u));
        Map<String, Object> res = map("jobSearchList", rows, "totalData", String.valueOf(hits.size()), "hashKey", hash,
            "sortBy", r.str("sortBy"), "pageNo", r.str("pageNo"), "offSet", r.str("offSet"),
            "userDetailId", r.str("userDetailId"));
        String[][] facets = {{"locationList", "location"}, {"industryList", "industry"}, {"companyNameList", "companyName"},
            {"employerTypeList", "employerType"}, {"jobTypeFlagList", "jobTypeFlag"},
            {"publicationNameList", "publicationName"}};
        for (String[] f : facets) {
            Map<String, Long> count = new LinkedHashMap<>();
            for (Map<String, Object> j : all) {
                String v = switch (f[1]) {
                    case "location" -> str(j.get("city"));
                    case "industry" -> str(j.get("industry"));
                    case "companyName" -> companyOf(j);
                    case "employerType" -> news(j) ? str(j.get("type")) : "company";
                    case "jobTypeFlag" -> str(j.get("jobTypeFlag"));
                    default -> str(j.get("newsPublication"));
                };
                if (!v.isEmpty()) count.merge(v, 1L, Long::sum);
            }
            List<Object> list = new ArrayList<>();
            count.forEach((v, n) -> list.add(map(f[1], v, "count", String.valueOf(n))));
            res.put(f[0], list);
        }
        Map<String, List<Object>> degrees = new LinkedHashMap<>();
        for (Map<String, Object> j : all) {
            int level = LEVELS.indexOf(str(j.get("eduLevel")));
            if (level < 0) continue;
            Map<String, Object> spec = map("degree", JavaHalf.LEVEL_NAMES.get(level), "spec", str(j.get("qualification")));
            List<Object> specs = degrees.computeIfAbsent(JavaHalf.LEVEL_NAMES.get(level), d -> new ArrayList<>());
            if (!specs.contains(spec)) specs.add(spec);
        }
        List<Object> education = new ArrayList<>();
        degrees.forEach((d, specs) -> education.add(map("degree", d, "specList", specs)));
        res.put("educationList", education);
        return res;
    }

    /** Up to ten of the names holding the part after the last comma, case aside. */
    private static List<Object> suggest(java.util.Set<String> names, String typed, String key) {
        String[] parts = typed.split(",");
        String part = parts.length == 0 ? "" : parts[parts.length - 1].trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (String n : names) {
            if (!part.isEmpty() && !n.isBlank() && n.toLowerCase(Locale.ROOT).contains(part) && out.size() < 10) {
                out.add(map(key, n.trim()));
            }
        }
        return out;
    }

    /** jobSearch/keywordSearch: titles, designations, companies and skills of the open jobs. */
    Object keywordSearch(Req r) {
        half().client(r);
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (Map<String, Object> j : allOpen()) {
            names.addAll(List.of(str(j.get("title")), str(j.get("desig")), companyOf(j)));
            names.addAll(List.of(str(j.get("keySkills")).split(",")));
        }
        return map("keywordSearchList", suggest(names, r.str("searchKey"), "name"));
    }

    /** tag/skillSearch (searchTag): the skills of the jobs and of the profiles. */
    Object skillSearch(Req r) {
        half().client(r);
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (Map<String, Object> j : jobs.values()) names.addAll(List.of(str(j.get("keySkills")).split(",")));
        for (User u : store.users.values()) names.addAll(List.of(u.p("keySkill").split(",")));
        return map("tagList", suggest(names, r.str("searchTag"), "tagName"));
    }

    /** employerDetail/companyName/<text>: companies whose name holds the text. */
    Object companyNames(Req r) {
        half().client(r);
        String prefix = "rest/mob/employerDetail/companyName/";
        String q = r.path.startsWith(prefix) ? r.path.substring(prefix.length()).trim().toLowerCase(Locale.ROOT) : "";
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : companies.values()) {
            if (str(c.get("companyName")).toLowerCase(Locale.ROOT).contains(q)) {
                out.add(map("employerDetailId", str(c.get("empId")), "companyName", c.get("companyName")));
            }
        }
        return map("companyList", out);
    }

    /** jobReview/review: jobLike and / or jobBookmark Y or N. */
    Object review(Req r) {
        User u = half().who(r);
        Map<String, Object> j = job(r.str("jobCreateId"));
        String id = str(j.get("jobCreateId"));
        if (!r.has("jobLike") && !r.has("jobBookmark")) throw JavaHalf.fail("MISSING_FIELDS", "Like or bookmark the job");
        java.util.Set<String> likes = half().extra(u).likes;
        if (r.str("jobLike").equalsIgnoreCase("Y")) likes.add(id);
        if (r.str("jobLike").equalsIgnoreCase("N")) likes.remove(id);
        if (r.str("jobBookmark").equalsIgnoreCase("Y")) u.bookmarks.putIfAbsent(id, store.today);
        if (r.str("jobBookmark").equalsIgnoreCase("N")) u.bookmarks.remove(id);
        Map<String, Object> res = JavaHalf.done("Saved");
        res.putAll(map("liked", yn(likes.contains(id)), "bookmarked", yn(u.bookmarks.containsKey(id)),
            "likes", String.valueOf(half().likes(id)), "bookmarks", String.valueOf(bookmarkCount(j))));
        return res;
    }

    /** jsEmpFollow: follow (Y) or unfollow (N) a company. */
    Object follow(Req r) {
        User u = half().who(r);
        String id = r.str("employerDetId").trim();
        if (!companies.containsKey(id)) throw ApiError.of(404, "COMPANY_NOT_FOUND", "Company " + id + " was not found");
        java.util.Set<String> follows = half().extra(u).follows;
        if (r.str("followed").equalsIgnoreCase("Y")) follows.add(id);
        else if (r.str("followed").equalsIgnoreCase("N")) follows.remove(id);
        else throw JavaHalf.fail("MISSING_FIELDS", "Follow (Y) or unfollow (N)?");
        Map<String, Object> res = JavaHalf.done(follows.contains(id) ? "You follow this company"
            : "You no longer follow this company");
        res.putAll(map("followed", yn(follows.contains(id)), "follower", String.valueOf(half().followers(id))));
        return res;
    }

    /** jobApply/apply for the Java half: a site job, or a newspaper job (type NJ) with a resume. */
    Object javaApply(Req r) {
        User u = half().who(r);
        if (r.str("type").equalsIgnoreCase("NJ")) return applyNewspaper(u, r);
        Map<String, Object> j = job(r.str("jobCreateId"));
        Map<String, Object> given = half().extra(u).requirements.get(str(j.get("jobCreateId")));
        if (given == null && half().questionSet("", str(j.get("jobCreateId"))) != null) {
            throw JavaHalf.fail("QUESTIONS_REQUIRED", "Please answer this job's questions to apply");
        }
        applyTo(u, j, given == null ? r.str("coverLetter") : str(given.get("coverLetter")),
            given == null ? List.of() : Store.list(given.get("answers")), true);
        half().extra(u).requirements.remove(str(j.get("jobCreateId")));
        return JavaHalf.done("Applied successfully");
    }

    /** The refusals (not a seeker, applied, expired, no CV, no cover letter), then the application when record is set. */
    private void applyTo(User u, Map<String, Object> j, String cover, List<?> answers, boolean record) {
        String id = str(j.get("jobCreateId"));
        if (!"JS".equals(u.role)) throw JavaHalf.fail("NOT_JOBSEEKER", "Only jobseekers can apply for jobs");
        if (u.applications.containsKey(id)) throw JavaHalf.fail("ALREADY_APPLIED", "You have already applied for this job");
        if (!open(j)) throw JavaHalf.fail("JOB_EXPIRED", "This job has expired");
        if (u.p("resume").isEmpty() && !half().extra(u).guest) {
            throw JavaHalf.fail("NO_CV", "Please upload your CV before applying");
        }
        Store.StoredFile f = cover.isEmpty() ? null : half().ownFile(cover, u);
        if (!cover.isEmpty() && f == null) throw JavaHalf.fail("UNKNOWN_FILE", "Please upload the cover letter again");
        if (is(j, "coverletter") && f == null) {
            throw JavaHalf.fail("COVER_LETTER_REQUIRED", "This job asks for a cover letter");
        }
        if (!record) return;
        u.applications.put(id, map("jobApplicationId", String.valueOf(store.newId()), "appliedDate",
            store.today.format(DETAIL), "status", "Pending", "remarks", "", "coverLetter", f == null ? "" : cover,
            "coverLetterTitle", f == null ? "" : f.originalName, "answers", answers));
    }

    private Object applyNewspaper(User u, Req r) {
        String id = r.str("jobCreateId").trim();
        Map<String, Object> j = newsJobs.get(id);
        if (j == null) throw ApiError.of(404, "JOB_NOT_FOUND", "Job " + id + " was not found");
        JavaHalf.Extra e = half().extra(u);
        if (e.newsApplications.containsKey(id)) {
            throw JavaHalf.fail("ALREADY_APPLIED", "You have already applied for this job");
        }
        if (!open(j)) throw JavaHalf.fail("JOB_EXPIRED", "This job has expired");
        String resume = Store.firstNonEmpty(r.str("resume"), u.p("resume"));
        if (resume.isEmpty()) throw JavaHalf.fail("NO_CV", "Please upload your resume to apply");
        if (half().ownFile(resume, u) == null) throw JavaHalf.fail("UNKNOWN_FILE", "Please upload the resume again");
        e.newsApplications.put(id, map("jobApplicationId", String.valueOf(store.newId()), "appliedDate",
            store.today.format(DETAIL), "status", "Pending", "resume", resume));
        return JavaHalf.done("Applied successfully");
    }

    /** question/getQues: a job's question set, by jobQuesForId / questionId or jobCreateId. */
    Object questions(Req r) {
        half().client(r);
        Map<String, Object> set = half().questionSet(Store.firstNonEmpty(r.str("jobQuesForId"), r.str("questionId")),
            r.str("jobCreateId"));
        if (set == null) throw ApiError.of(404, "NO_QUESTIONS", "This job has no questions");
        String[] options = {"optionOne", "optionTwo", "optionThree", "optionFour"};
        List<Object> list = new ArrayList<>();
        for (Object o : Store.list(set.get("items"))) {
            Map<?, ?> q = (Map<?, ?>) o;
            Map<String, Object> m = map("jobQuesListId", str(q.get("id")), "jobQuesForId", str(set.get("id")),
                "question", q.get("question"));
            List<?> given = Store.list(q.get("options"));
            for (int k = 0; k < options.length && k < given.size(); k++) m.put(options[k], str(given.get(k)));
            list.add(m);
        }
        return map("jobCreateId", str(set.get("jobCreateId")), "jobQuesForId", str(set.get("id")),
            "questionId", str(set.get("id")), "quesTitle", set.get("title"), "jobQuestionList", list);
    }

    /** Every question of the job's set answered in jobAnsList ({jobQuesListId, answer}). */
    private List<Object> answers(Map<String, Object> j, Req r) {
        Map<String, Object> set = half().questionSet("", str(j.get("jobCreateId")));
        List<Object> out = new ArrayList<>();
        for (Object q : set == null ? List.of() : Store.list(set.get("items"))) {
            String qid = str(((Map<?, ?>) q).get("id"));
            String answer = "";
            for (Object a : Store.list(r.get("jobAnsList"))) {
                if (a instanceof Map<?, ?> m && qid.equals(str(m.get("jobQuesListId")))) answer = str(m.get("answer"));
            }
            if (answer.isBlank()) throw JavaHalf.fail("ANSWERS_REQUIRED", "Please answer all the questions");
            out.add(map("jobQuesListId", qid, "jobQuesForId", str(set.get("id")), "answer", answer));
        }
        return out;
    }

    /**
     * jobApply/applyRequirements: the questionnaire's answers (and cover letter), checked against the refusals and kept
     * for the job; the application the app then sends (jobApply/apply) carries them.
     */
    Object applyRequirements(Req r) {
        User u = half().who(r);
        Map<String, Object> j = job(r.str("jobCreateId"));
        List<Object> answers = answers(j, r);
        applyTo(u, j, r.str("coverLetter"), answers, false);
        half().extra(u).requirements.put(str(j.get("jobCreateId")),
            map("coverLetter", r.str("coverLetter"), "answers", answers));
        return JavaHalf.done("Answers saved");
    }

    /** jsInfo/registerBeforeApply: apply without an account; a guest account keeps the details, any CV and the application. */
    Object registerBeforeApply(Req r) {
        half().client(r);
        String email = r.str("email").trim();
        if (r.str("firstName").isBlank() || r.str("mobNo").isBlank() || !Store.isEmail(email)) {
            throw JavaHalf.fail("MISSING_FIELDS", "Name, a valid email and a mobile number are required");
        }
        Map<String, Object> j = job(r.str("jobCreateId"));
        User u = store.byEmail(email);
        if (u != null && !half().extra(u).guest) {
            throw JavaHalf.fail("EMAIL_EXISTS", "Email already exists. Please log in to apply");
        }
        // The app's guest form sends the applicant's details only; a CV, when one is sent, is kept.
        Store.StoredFile cv = r.str("resume").isEmpty() ? null : half().ownFile(r.str("resume"), u);
        if (!r.str("resume").isEmpty() && cv == null) throw JavaHalf.fail("UNKNOWN_FILE", "Please upload the CV again");
        List<Object> answers = answers(j, r);
        if (u == null) {
            u = half().newUser(email, store.hex(16));
            half().extra(u).guest = true;
        }
        for (String k : new String[] {"firstName", "lastName", "mobNo"}) u.profile.put(k, r.str(k).trim());
        if (cv != null) half().attachResume(u, r.str("resume"), cv, r);
        applyTo(u, j, r.str("coverLetter"), answers, true);
        Map<String, Object> res = JavaHalf.done("Applied successfully. Register to follow your application");
        res.put("jsInfoId", String.valueOf(u.id));
        return res;
    }

    /** A page of rows as model/JobSearchParser. */
    private Map<String, Object> jobList(List<Map<String, Object>> all, Req r, User u, String key) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> j : JavaHalf.page(all, r)) rows.add(javaRow(j, u));
        return map("jobSearchList", rows, "totalData", String.valueOf(all.size()), "hashKey", key,
            "pageNo", r.str("pageNo"), "offSet", r.str("offSet"), "userDetailId", String.valueOf(u.id));
    }

    Object javaRecommended(Req r) {
        User u = half().who(r);
        return jobList(recommended(u), r, u, "recommended");
    }

    Object alertJobs(Req r) {
        User u = half().who(r);
        return jobList(alertMatches(u), r, u, "alert");
    }

    /** The seeker's bookmarked jobs, latest first (the bookmarks both halves share). */
    Object bookmarkedJobs(Req r) {
        User u = half().who(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : u.bookmarks.keySet()) if (jobs.containsKey(id)) list.add(0, jobs.get(id));
        return jobList(list, r, u, "bookmark");
    }

    /** Open jobs meeting any of the user's job alerts. */
    List<Map<String, Object>> alertMatches(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : allOpen()) {
            if (half().extra(u).alerts.stream().anyMatch(a -> meets(j, a))) out.add(j);
        }
        return out;
    }

    /** applicationState for the Java half: every application (site, then newspaper) with status and date. */
    Object applicationState(Req r) {
        User u = half().who(r);
        List<Object> rows = new ArrayList<>();
        List<String> ids = new ArrayList<>(u.applications.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) rows.add(appliedRow(jobs.get(id), u.applications.get(id), u));
        half().extra(u).newsApplications.forEach((id, a) -> rows.add(appliedRow(newsJobs.get(id), a, u)));
        return map("jsInfoId", String.valueOf(u.id), "totalData", String.valueOf(rows.size()), "jobSearchList", rows);
    }

    private Map<String, Object> appliedRow(Map<String, Object> j, Map<String, Object> a, User u) {
        Map<String, Object> m = javaRow(j, u);
        m.put("status", str(a.get("status")));
        m.put("appliedDate", LocalDate.parse(str(a.get("appliedDate")), DETAIL).toString());
        return m;
    }

    /** jobApply/scheduledJobList: the site jobs applied for, for the ranking. */
    Object appliedJobList(Req r) {
        User u = half().who(r);
        List<Object> list = new ArrayList<>();
        for (String id : u.applications.keySet()) list.add(0, map("jobCreateId", id, "title", jobs.get(id).get("title")));
        return map("jsInfoId", String.valueOf(u.id), "jobCreateList", list);
    }

    /** jobSearchAlert/reg: at most three alerts, each with some criterion. */
    Object createAlert(Req r) {
        User u = half().who(r);
        List<Map<String, Object>> alerts = half().extra(u).alerts;
        if (alerts.size() >= 3) throw JavaHalf.fail("ALERT_LIMIT", "You can keep at most 3 job alerts");
        if (r.str("searchKey").isBlank() && r.str("location").isBlank() && r.str("industry").isBlank()
            && r.str("funcArea").isBlank()) {
            throw JavaHalf.fail("MISSING_FIELDS", "Give key skills, a location, an industry or a functional area");
        }
        Map<String, Object> a = map("jobSearchAlertId", String.valueOf(store.newId()), "userDetailId", String.valueOf(u.id),
            "createdDate", store.today.toString());
        for (String k : CRITERIA) if (!r.str(k).isBlank()) a.put(k, r.str(k).trim());
        alerts.add(a);
        Map<String, Object> res = JavaHalf.done("Job alert created");
        res.put("jobSearchAlertId", a.get("jobSearchAlertId"));
        return res;
    }

    Object alerts(Req r) {
        User u = half().who(r);
        return map("userDetailId", String.valueOf(u.id), "jobSearchAlertList", half().extra(u).alerts);
    }

    Object deleteAlert(Req r) {
        half().client(r);
        for (User u : store.users.values()) {
            if (half().extra(u).alerts.removeIf(a -> str(a.get("jobSearchAlertId")).equals(r.str("jobSearchAlertId")))) {
                return JavaHalf.done("Job alert deleted");
            }
        }
        throw ApiError.of(404, "ALERT_NOT_FOUND", "No job alert " + r.str("jobSearchAlertId"));
    }

    /** suggestedCompany/view: companies (by a part of the name), the seeker's desired industry first. */
    Object suggestedCompanies(Req r) {
        User u = half().who(r);
        String q = r.str("companyName").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : companies.values()) {
            String id = str(c.get("empId"));
            if (!str(c.get("companyName")).toLowerCase(Locale.ROOT).contains(q)) continue;
            long openings = openJobs(jobs).stream().filter(j -> str(j.get("empId")).equals(id)).count();
            list.add(JavaHalf.compact(map("employerDetailId", id, "companyName", c.get("companyName"),
                "followed", yn(half().extra(u).follows.contains(id)), "totalFollow", String.valueOf(half().followers(id)),
                "logo", str(c.get("image")), "image", str(c.get("image")), "industry", c.get("industry"),
                "openJobs", String.valueOf(openings))));
        }
        list.sort(Comparator.comparing((Map<String, Object> c) -> !str(c.get("industry")).equals(u.p("desiredIndustry")))
            .thenComparing(c -> -num(c.get("openJobs"))));
        return map("totalData", String.valueOf(list.size()), "suggestedCompanyList", JavaHalf.page(list, r));
    }

    /** employerDetail/simpleSite for both halves: the Kotlin half's {empDet, jobs} and model/Company's keys. */
    @SuppressWarnings("unchecked")
    Object companyBoth(Req r) {
        Map<String, Object> res = (Map<String, Object>) company(r);
        Map<String, Object> c = companies.get(r.str("employerDetailId").trim());
        String id = str(c.get("empId"));
        User u = half().optionalUser(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> j : openJobs(jobs)) if (str(j.get("empId")).equals(id)) rows.add(javaRow(j, u));
        res.putAll(JavaHalf.compact(map("employerDetailId", id, "companyName", c.get("companyName"), "companyType", "company",
            "follower", String.valueOf(half().followers(id)),
            "followed", yn(u != null && half().extra(u).follows.contains(id)), "image", str(c.get("image")),
            "email", c.get("email"), "url", c.get("url"), "industries", c.get("industry"), "companyDesc", c.get("compDesc"),
            "location", c.get("address") + ", " + c.get("city"), "contactPersonNo", c.get("landline"))));
        res.put("jobSearch", map("jobSearchList", rows, "totalData", String.valueOf(rows.size())));
        return res;
    }

    /**
     * jobSortForHomepage/* (site jobs) and newsJobSortForHomepage/* (newspaper jobs): the open jobs
     * grouped by industry, location, company or foreign country; each result is "title|jobCreateId".
     */
    Object jobSort(Req r) {
        half().client(r);
        String by = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        Map<String, Object> home = store.location(half().homeCountryId);
        Map<String, List<String>> groups = new java.util.TreeMap<>();
        for (Map<String, Object> j : openJobs(r.path.contains("newsJobSort") ? newsJobs : jobs)) {
            String key = by.endsWith("industry") ? str(j.get("industry")) : by.endsWith("location") ? str(j.get("city"))
                : by.endsWith("company") ? companyOf(j)
                : home != null && str(home.get("locationName")).equals(j.get("country")) ? "" : str(j.get("country"));
            if (key.isEmpty()) continue;
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(j.get("title") + "|" + str(j.get("jobCreateId")));
        }
        List<Object> list = new ArrayList<>();
        groups.forEach((title, result) -> list.add(map("title", title, "result", result)));
        return map("jobSortForHomepageList", list);
    }

    /** newsPublication/getAll: the newspapers the newspaper jobs were published in, once each. */
    Object publications(Req r) {
        half().client(r);
        Map<String, Object> byId = new java.util.TreeMap<>();
        for (Map<String, Object> j : newsJobs.values()) {
            byId.putIfAbsent(str(j.get("publicationId")), map("newsPublicationId", str(j.get("publicationId")),
                "publicationName", str(j.get("newsPublication"))));
        }
        return map("newsPubList", new ArrayList<>(byId.values()));
    }

        /** A seeker's fit for a job: matched skills, experience in range, education level, city. */
    private int score(User u, Map<String, Object> j) {
        List<String> mine = skills(u.p("keySkill"));
        int n = (int) skills(str(j.get("keySkills"))).stream().filter(mine::contains).count();
        long years = num(u.p("totalExp").split("/")[0]);
        if (!u.p("totalExp").isEmpty() && years >= num(j.get("expMin")) && years <= num(j.get("expMax"))) n++;
        int have = -1;
        for (Map<String, Object> e : u.education) have = Math.max(have, LEVELS.indexOf(str(e.get("type"))));
        if (have >= LEVELS.indexOf(str(j.get("eduLevel")))) n++;
        if (u.p("tempAddressCity").equalsIgnoreCase(str(j.get("city")))) n++;
        return n;
    }

    /** jobJsAnalytic/view: the seeker's rank among a job's applicants, and how the profile meets the job. */
    Object analytics(Req r) {
        User u = half().who(r);
        Map<String, Object> j = job(r.str("jobCreateId"));
        String id = str(j.get("jobCreateId"));
        if (!u.applications.containsKey(id)) throw JavaHalf.fail("NOT_APPLIED", "Apply for this job to see your ranking");
        int mine = score(u, j);
        int rank = 1;
        int total = 0;
        for (User o : store.users.values()) {
            if (!o.applications.containsKey(id)) continue;
            total++;
            if (score(o, j) > mine) rank++;
        }
        Map<String, Object> m = map("jobCreateId", id, "title", j.get("title"),
            "jsRank", map("rank", String.valueOf(rank), "totalApplicant", String.valueOf(total)));
        List<Object> edu = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            final int level = k;
            Map<String, Object> e = map("eduType", JavaHalf.LEVEL_NAMES.get(k));
            if (LEVELS.get(k).equals(str(j.get("eduLevel")))) e.put("reqEdu", JavaHalf.LEVEL_NAMES.get(k));
            if (u.education.stream().anyMatch(x -> LEVELS.indexOf(str(x.get("type"))) == level)) e.put("matchedEdu", "Y");
            edu.add(e);
        }
        m.put("eduList", edu);
        if (u.education.isEmpty()) m.put("eduMsg", "education is missing");
        m.put("expMin", str(j.get("expMin")));
        m.put("expMax", str(j.get("expMax")));
        if (u.p("totalExp").isEmpty()) {
            m.put("expMsg", "experience is missing");
        } else {
            String[] te = u.p("totalExp").split("/");
            long years = num(te[0]);
            m.put("totalExpYr", String.valueOf(years));
            m.put("totalExpMon", String.valueOf(te.length > 1 ? num(te[1]) : 0));
            m.put("expMsg", years < num(j.get("expMin")) ? "below range"
                : years > num(j.get("expMax")) ? "above range" : "matched");
        }
        m.put("ctcType", Store.firstNonEmpty(str(j.get("ctcType")), "R"));
        m.put("hideCtc", "N");
        m.put("offerCtcMin", String.valueOf(num(j.get("ctcLakhMin")) * 100000));
        m.put("offerCtcMax", String.valueOf(num(j.get("ctcLakhMax")) * 100000));
        if (u.p("expCtcLakh").isEmpty() && u.p("expCtcThousand").isEmpty()) {
            m.put("ctcMsg", "Expected Salary is Missing");
        } else {
            m.put("expCtc", String.valueOf(num(u.p("expCtcLakh")) * 100000 + num(u.p("expCtcThousand")) * 1000));
        }
        List<String> skills = skills(u.p("keySkill"));
        List<Object> required = new ArrayList<>();
        for (String s : str(j.get("keySkills")).split(",")) {
            if (s.isBlank()) continue;
            required.add(map("jsSkill", s.trim(), "matchedJsSkill", yn(skills.contains(s.trim().toLowerCase(Locale.ROOT)))));
        }
        m.put("jsSkillList", required);
        if (skills.isEmpty()) m.put("skillMsg", "Skill is missing");
        m.put("jobLocation", j.get("city"));
        List<String> pref = new ArrayList<>();
        for (Long l : u.prefLocations) if (store.location(l) != null) pref.add(str(store.location(l).get("locationName")));
        if (!pref.isEmpty()) {
            m.put("prefLoc", String.join(", ", pref));
            m.put("prefLocMsg", u.prefLocations.contains(num(j.get("locationId"))) ? "matched" : "not matched");
        }
        String city = u.p("tempAddressCity");
        m.put("tempAddressCity", city);
        m.put("currLocMsg", city.isEmpty() ? "Current City is missing"
            : city.equalsIgnoreCase(str(j.get("city"))) ? "matched" : "not matched");
        return JavaHalf.compact(m);
    }

    /** salaryBenchMark/view: the offered range (rupees) of the jobs for a designation and experience. */
    Object salaryBenchmark(Req r) {
        half().client(r);
        Map<String, Object> desig = store.category("desig", r.str("desigId"));
        if (desig == null) throw JavaHalf.fail("MISSING_FIELDS", "Select a designation");
        long years = r.str("expYr").isBlank() ? -1 : r.num("expYr", -1);
        long min = Long.MAX_VALUE;
        long max = -1;
        int n = 0;
        for (Map<String, Object> j : jobs.values()) {
            if (!str(desig.get("categoryDesc")).equalsIgnoreCase(str(j.get("desig")))) continue;
            if (years >= 0 && (years < num(j.get("expMin")) || years > num(j.get("expMax")))) continue;
            n++;
            min = Math.min(min, num(j.get("ctcLakhMin")) * 100000);
            max = Math.max(max, num(j.get("ctcLakhMax")) * 100000);
        }
        if (n == 0) throw JavaHalf.fail("NO_DATA", "No salary data yet for this designation and experience");
        return map("desigId", r.str("desigId"), "expYr", r.str("expYr"), "minCtc", String.valueOf(min),
            "maxCtc", String.valueOf(max), "jobCount", String.valueOf(n));
    }
}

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
        m.put("jobLocation", Store.firstNonEmpty(str(j.get("place")), str(j.get("city")))); // the place in the city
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
        m.put("jobLocation", Store.firstNonEmpty(str(j.get("place")), str(j.get("city")))); // the place in the city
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
}

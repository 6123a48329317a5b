/*
 * Stand-in for the app's backend, for runs and tests on this machine. Plain JDK HTTP server on
 * 127.0.0.1 with in-memory state seeded from data/seed.json; the paths are the ones ApiFactory
 * (and the Java half's utils/Constants) use. Codes and OTPs it "sends" are printed to stdout and
 * readable through lastOtp / lastEmailCode.
 *
 *   java -cp <classes> server.StandInServer [port (default 8080; 0 = any free port)] [seed.json]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** A parsed request: query, form, JSON and multipart text fields merged into params. */
    public static final class Req {
        public final String method;
        public final String path;
        /** "http://<host>/", used to build file URLs. */
        public final String baseUrl;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, Object> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Req(String method, String path, String baseUrl) {
            this.method = method;
            this.path = path;
            this.baseUrl = baseUrl;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        public Object get(String key) {
            return params.get(key);
        }

        /** The parameter as text; "" when absent or null. */
        public String str(String key) {
            return Store.str(params.get(key));
        }

        public long num(String key, long def) {
            return str(key).isEmpty() ? def : Store.num(params.get(key));
        }
    }

    public record Upload(String fileName, String contentType, byte[] bytes) { }

    /** Ends a handler with a non-2xx status and a JSON body. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final transient Object body;

        public ApiError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }

        /** {"errorCode": code, "errorMessage": message}, as BaseErrorResponseEntity reads it. */
        public static ApiError of(int status, String code, String message) {
            return new ApiError(status, Store.map("errorCode", code, "errorMessage", message));
        }
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, run -> {
        Thread t = new Thread(run, "stand-in-http");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private StandInServer(int port, Map<String, Object> seed) throws IOException {
        store = new Store(seed);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    private void routes() {
        Store s = store;
        Jobs j = store.jobs;
        // auth and account
        routes.put("oauth/token", s::login);
        routes.put("rest/mob/jsInfo/register", s::register);
        routes.put("rest/mob/userDetail/forgetPwd", s::forgotPassword);
        routes.put("rest/mob/userDetail/userInfo", s::userInfo);
        routes.put("rest/mob/userDetail/changepassword", s::changePassword);
        routes.put("rest/mob/userDetail/changeEmail", s::changeEmail);
        routes.put("rest/mob/jsInfo/jsEmailVerificationRequest", s::verifyEmail);
        routes.put("rest/mob/jsInfo/verifyEmail", s::verifyEmailFromCode);
        routes.put("rest/mob/sendSms/generateOTP", s::requestOtp);
        routes.put("rest/mob/sendSms/verifyOTP", s::verifyOtp);
        routes.put("rest/mob/jsInfo/verifyMob", s::verifyMobileNumber);
        routes.put("rest/mob/userDetail/changeMobile", s::changeMobileNumber);
        routes.put("rest/mob/feedback", s::contactUs);
        // lookups
        routes.put("rest/mob/category/getCategory", s::categories);
        routes.put("rest/mob/location/search", s::locations);
        routes.put("rest/mob/location/locationSearch", s::locations);
        // profile
        routes.put("rest/mob/jsInfo/dashboard", s::profile);
        routes.put("rest/mob/jsInfo/updateProfile", s::updateProfile);
        routes.put("rest/mob/jsInfo/stat", s::stat);
        routes.put("rest/mob/jsInfo/app-profStatus", s::profileComplete);
        routes.put("rest/mob/jsInfo/overview", s::overview);
        routes.put("rest/mob/jsInfo/profileStatus", s::profileStatus);
        routes.put("rest/mob/jsInfo/normalUpdate", s::updatePersonalDetail);
        routes.put("rest/mob/jsInfo/updateResume", s::updateResume);
        routes.put("rest/mob/jsInfo/otherDetails", s::editOtherDetails);
        routes.put("rest/mob/jsInfo/location", s::preferredLocations);
        routes.put("rest/mob/jsInfo/preferrence", s::addJobPreference);
        routes.put("rest/mob/jsInfo/employment", s::employmentList);
        routes.put("rest/mob/jsEmployment/reg", s::addEmployment);
        routes.put("rest/mob/jsEmployment/delete", s::deleteEmployment);
        routes.put("rest/mob/jsInfo/education", s::educationList);
        routes.put("rest/mob/jsEdu/reg", s::addEducation);
        routes.put("rest/mob/jsEdu/delete", s::deleteEducation);
        routes.put("rest/mob/jsInfo/language", s::languageList);
        routes.put("rest/mob/jsLang/reg", s::addLanguage);
        routes.put("rest/mob/jsLang/delete", s::deleteLanguage);
        routes.put("rest/mob/jsInfo/certification", s::certificationList);
        routes.put("rest/mob/jsCertificate/reg", s::addCertification);
        routes.put("rest/mob/jsCertificate/delete", s::deleteCertification);
        routes.put("rest/mob/jsInfo/reference", s::referenceList);
        routes.put("rest/mob/jsReference/reg", s::addReference);
        routes.put("rest/mob/jsReference/delete", s::deleteReference);
        routes.put("rest/mob/jsInfo/documents", s::documentList);
        routes.put("rest/mob/jsDoc/reg", s::addDocument);
        routes.put("rest/mob/jsDoc/delete", s::deleteDocument);
        // uploads (multipart part "file")
        for (String p : new String[] {"rest/jsInfo/uploadTest", "rest/jobApply/uploadCoverLetter",
            "rest/jsInfo/uploadProfilePic", "rest/mob/jsEdu/uploadCertificate", "rest/mob/jsDoc/upload"}) {
            routes.put(p, s::upload);
        }
        // jobs
        routes.put("rest/mob/jobView/latestJobs", j::latest);
        routes.put("rest/mob/newspapaerJob/view", j::newspaper);
        routes.put("rest/mob/jobView/jobDetail", j::jobDetail);
        routes.put("rest/mob/jobView/otherJob", j::newspaperDetail);
        routes.put("rest/mob/jobApply/status", j::appliedBookmarkStatus);
        routes.put("rest/mob/jobSearch/searchResult", j::search);
        routes.put("rest/mob/jobApply/apply", j::apply);
        routes.put("rest/jobSearch/bookmark", j::bookmark);
        routes.put("rest/ad/image", j::events);
        routes.put("rest/mob/employerDetail/simpleSite", j::company);
        routes.put("rest/jobApply/applicationState", j::applied);
        routes.put("rest/mob/jobSearch/savedJobs", j::saved);
        routes.put("rest/jobSearch/recommend", j::recommendedJobs);
        javaRoutes();
    }

    /**
     * The Java half (activity/, fragments/, adapters/): JSON bodies, a client-credentials token, the
     * user named by jsInfoId / userDetailId. On the paths both halves call, a request carrying a
     * client token goes to the Java handler (JavaHalf.isJava).
     */
    private void javaRoutes() {
        JavaHalf v = store.java;
        JavaProfile p = v.profile;
        Jobs j = store.jobs;
        Function<Req, Object> login = routes.get("oauth/token");
        routes.put("oauth/token", r -> r.str("grant_type").equals("client_credentials") ? v.clientToken(r) : login.apply(r));
        // accounts, messages, rewards
        routes.put("rest/mob/userDetail/loginCheck", v::login);
        routes.put("rest/mob/socialLogin/login", v::socialLogin);
        shared("rest/mob/jsInfo/register", v::register);
        shared("rest/mob/userDetail/changepassword", v::changePassword);
        shared("rest/mob/sendSms/generateOTP", v::smsOtp);
        routes.put("rest/mob/sendOtpEmail/generateOTP", v::emailOtp);
        shared("rest/mob/sendSms/verifyOTP", v::verifyOtp);
        routes.put("rest/apiKey/androidReg", v::registerDevice);
        shared("rest/mob/feedback", v::feedback);
        routes.put("rest/mob/referFriend/saveInfo", v::saveReferral);
        routes.put("rest/mob/referFriend/getInfo", v::referralInfo);
        routes.put("rest/mob/gift/getAllGifts", v::referralInfo);
        routes.put("rest/mob/redeemGift/redeem", v::redeem);
        routes.put("rest/mob/jsSetting/getSettings", v::settings);
        routes.put("rest/mob/emailContent/user", v::emails);
        routes.put("rest/mob/emailContent/makeViewed", v::emailViewed);
        routes.put("rest/mob/smsContent/user", v::smsList);
        routes.put("rest/notification/view", v::notifications);
        shared("rest/mob/category/getCategory", v::categories);
        shared("rest/mob/location/search", v::locations);
        shared("rest/mob/location/locationSearch", v::locationSearch);
        for (String u : new String[] {"uploadTest", "uploadProfilePic"}) shared("rest/jsInfo/" + u, v::upload);
        shared("rest/jobApply/uploadCoverLetter", v::upload);
        routes.put("rest/jobApply/uploadResume", v::upload);
        shared("rest/mob/jsInfo/updateResume", v::updateResume);
        // profile and its sections
        for (String s : new String[] {"dashboard", "employment", "education", "certification", "location"}) {
            shared("rest/mob/jsInfo/" + s, p::load);
        }
        for (String s : new String[] {"profileSummary", "keySkills", "getJobCategory", "getJobPref", "otherDet",
            "onlineProfile", "workSample", "whitePaper", "presentation", "patent"}) {
            routes.put("rest/mob/jsInfo/" + s, p::load);
        }
        shared("rest/mob/jsInfo/app-profStatus", p::completeness);
        routes.put("rest/mob/jsInfo/homePage", p::homePage);
        routes.put("rest/mob/jsInfo/updateSummary", p::summary);
        routes.put("rest/mob/jsInfo/updateKeySkill", p::keySkills);
        routes.put("rest/mob/jsInfo/updateResumeTitle-Skill", p::keySkills);
        routes.put("rest/mob/jsInfo/updateLocation", p::location);
        routes.put("rest/mob/jsInfo/jobCategory", p::jobCategory);
        shared("rest/mob/jsInfo/preferrence", p::jobPreference);
        shared("rest/mob/jsInfo/otherDetails", p::otherDetails);
        for (String s : new String[] {"jsEmployment", "jsEdu", "jsLang", "jsCertificate"}) {
            shared("rest/mob/" + s + "/reg", r -> p.saveShared(s, r));
            routes.put("rest/mob/" + s + "/update", r -> p.saveShared(s, r));
            shared("rest/mob/" + s + "/delete", r -> p.deleteShared(s, r));
        }
        for (String s : JavaProfile.SECTIONS.keySet()) {
            routes.put("rest/mob/" + s + "/reg", r -> p.saveSection(s, r));
            routes.put("rest/mob/" + s + "/update", r -> p.saveSection(s, r));
            routes.put("rest/mob/" + s + "/delete", r -> p.deleteSection(s, r));
        }
        // jobs
        shared("rest/mob/jobView/jobDetail", j::javaDetail);
        routes.put("rest/mob/jobView/otherJob", j::newspaperDetailBoth);
        routes.put("rest/mob/employerDetail/simpleSite", j::companyBoth);
        shared("rest/mob/newspapaerJob/view", j::newspaperPage);
        shared("rest/mob/jobSearch/searchResult", j::javaSearch);
        routes.put("rest/mob/jobSearch/refine", j::refine);
        routes.put("rest/mob/jobSearch/nav", j::refine);
        routes.put("rest/mob/jobSearch/keywordSearch", j::keywordSearch);
        routes.put("rest/mob/tag/skillSearch", j::skillSearch);
        routes.put("rest/mob/employerDetail/companyName", j::companyNames);
        routes.put("rest/mob/employerDetail/companyName/", j::companyNames);
        routes.put("rest/mob/jobReview/review", j::review);
        routes.put("rest/jsEmpFollow", j::follow);
        shared("rest/mob/jobApply/apply", j::javaApply);
        routes.put("rest/mob/question/getQues", j::questions);
        routes.put("rest/mob/jobApply/applyRequirements", j::applyRequirements);
        routes.put("rest/mob/jsInfo/registerBeforeApply", j::registerBeforeApply);
        shared("rest/jobApply/applicationState", j::applicationState);
        routes.put("rest/mob/jobApply/scheduledJobList", j::appliedJobList);
        shared("rest/jobSearch/recommend", j::javaRecommended);
        routes.put("rest/jobSearch/alert", j::alertJobs);
        shared("rest/jobSearch/bookmark", j::bookmarkedJobs);
        routes.put("rest/jobSearchAlert/reg", j::createAlert);
        routes.put("rest/mob/jobSearchAlert/userDetail", j::alerts);
        routes.put("rest/jobSearchAlert/delete", j::deleteAlert);
        routes.put("rest/suggestedCompany/view", j::suggestedCompanies);
        for (String s : new String[] {"jobSortForHomepage/industry", "jobSortForHomepage/location",
            "jobSortForHomepage/company", "jobSortForHomepage/foreignJob", "newsJobSortForHomepage/newsJobByIndustry",
            "newsJobSortForHomepage/newsJobByLocation", "newsJobSortForHomepage/newsJobByCompany",
            "newsJobSortForHomepage/newsJobByForeignJob"}) {
            routes.put("rest/mob/" + s, j::jobSort);
        }
        routes.put("rest/mob/newsPublication/getAll", j::publications);
        routes.put("rest/jobJsAnalytic/view", j::analytics);
        routes.put("rest/salaryBenchMark/view", j::salaryBenchmark);
    }

    /** A path both halves call: requests with a Java client token go to java, the rest as before. */
    private void shared(String path, Function<Req, Object> java) {
        Function<Req, Object> kotlin = routes.get(path);
        routes.put(path, r -> kotlin == null || store.java.isJava(r) ? java.apply(r) : kotlin.apply(r));
    }

    // ---------------- public handle ----------------

    /** Starts on 127.0.0.1 (port 0 = any free port) with the default seed file. */
    public static StandInServer start(int port) {
        return start(port, defaultSeed());
    }

    @SuppressWarnings("unchecked")
    public static StandInServer start(int port, Path seed) {
        try {
            return new StandInServer(port, (Map<String, Object>) Json.parse(Files.readString(seed)));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e.getMessage(), e);
        }
    }

    /** -Dstandin.seed=…, else stubs/server/data/seed.json below the working directory (or data/seed.json). */
    static Path defaultSeed() {
        String prop = System.getProperty("standin.seed");
        if (prop != null) return Path.of(prop);
        Path p = Path.of("stubs/server/data/seed.json");
        return Files.exists(p) ? p : Path.of("data/seed.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the value for the app's prefServerUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The latest OTP issued for the mobile number, or null. */
    public String lastOtp(String mobile) {
        synchronized (store) {
            return store.lastOtp(mobile);
        }
    }

    /** The latest email verification code issued for the address, or null. */
    public String lastEmailCode(String email) {
        synchronized (store) {
            return store.lastEmailCode(email);
        }
    }

    /** The latest password-reset code issued for the address, or null. */
    public String lastResetCode(String email) {
        synchronized (store) {
            return store.lastResetCode(email);
        }
    }

    /** Copies of the contact-us messages received so far. */
    public List<Map<String, Object>> contactMessages() {
        synchronized (store) {
            return new ArrayList<>(store.contactMessages);
        }
    }

    /** True when the device's push token has been registered (log in, registration or apiKey/androidReg). */
    public boolean deviceRegistered(String token) {
        synchronized (store) {
            return store.java.devices.containsKey(token);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println("[stand-in] backend listening on " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    // ---------------- HTTP plumbing ----------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            Req r = new Req(ex.getRequestMethod(), path, base);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            int status = 200;
            Object body;
            try {
                if (path.startsWith("files/")) {
                    serveFile(ex, path.substring(6));
                    return;
                }
                parseQuery(ex.getRequestURI().getRawQuery(), r.params);
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), r);
                Function<Req, Object> h = routes.get(path);
                // a last segment that is a value (employerDetail/companyName/<text>)
                if (h == null) h = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
                if (path.isEmpty()) {
                    body = Store.map("status", "UP");
                } else if (h == null) {
                    throw ApiError.of(404, "NOT_FOUND", "No endpoint " + path);
                } else {
                    synchronized (store) {
                        body = h.apply(r);
                    }
                }
            } catch (ApiError e) {
                status = e.status;
                body = e.body;
            } catch (RuntimeException e) {
                status = e instanceof IllegalArgumentException ? 400 : 500;
                if (status == 500) e.printStackTrace();
                body = Store.map("errorCode", status == 400 ? "BAD_REQUEST" : "SERVER_ERROR",
                    "errorMessage", e.toString());
            }
            if (status >= 400 && body instanceof Map<?, ?> m && m.get("errorMessage") != null) {
                // the Java half reads "message" from the body, and the headers on 401/417/500
                @SuppressWarnings("unchecked") Map<String, Object> err = (Map<String, Object>) m;
                err.putIfAbsent("message", err.get("errorMessage"));
                ex.getResponseHeaders().set("errorCode", Store.str(err.get("errorCode")).replaceAll("[\\r\\n]", " "));
                ex.getResponseHeaders().set("errorMessage", Store.str(err.get("errorMessage")).replaceAll("[\\r\\n]", " "));
            }
            byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(name);
        }
        if (f == null) throw ApiError.of(404, "FILE_NOT_FOUND", "No file " + name);
        ex.getResponseHeaders().set("Content-Type", f.contentType == null ? "application/octet-stream" : f.contentType);
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.originalName + "\"");
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.bytes);
        }
    }

    private static void parseQuery(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private static void parseBody(String type, byte[] body, Req r) {
        if (body.length == 0 || type == null) return;
        String t = type.toLowerCase(Locale.ROOT);
        if (t.startsWith("application/json")) {
            Object v = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (v instanceof Map) r.params.putAll((Map<String, Object>) v);
        } else if (t.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (t.startsWith("multipart/form-data")) {
            String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), r);
        }
    }

    /** Text parts become params; parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, byte[] delimiter, Req r) {
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                String ct = headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                r.files.put(name, new Upload(fileName, ct.equals(headers) ? null : ct.trim(), content));
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) if (data[i + k] != pattern[k]) continue outer;
            return i;
        }
        return -1;
    }
}

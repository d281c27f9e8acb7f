/*
 * Stand-in for the people-counting server that the app talks to, which cannot be had here.
 * Plain JDK (com.sun.net.httpserver). It reads its data from plain comma-separated files in one
 * folder and computes every answer from that data and the request; nothing is canned.
 *
 * Start: java stubs/src/stub/PeopleCountingServer.java <port> <data folder>
 *
 * Data files (one record a line; blank lines and lines starting with # are skipped):
 *   users.csv     email,password,role_id,company_id   (role_id 1 is the root user)
 *   companies.csv id,name
 *   branches.csv  id,name,company_id
 *   counts.csv    branch_id,yyyy-MM-dd,hour,in,out    (hourly counts)
 *   targets.csv   branch_id,yyyy-MM,target            (monthly targets)
 *   events.csv    id,name,branch_id,first day,last day
 *
 * Every call is a POST with form parameters under http://127.0.0.1:<port>/service/index.php/api
 * and answers JSON. An hour h counts inside a time window "HH:MM"-"HH:MM" when it overlaps it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PeopleCountingServer {
    public static final String BASE = "/service/index.php/api";
    /** Day labels of weeks, as in "05 Jan - 11 Jan". */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM", java.util.Locale.US);

    private final Path dataDir;
    private final HttpServer server;

    public PeopleCountingServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "/pc/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PeopleCountingServer s = new PeopleCountingServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Listening on http://127.0.0.1:" + s.getPort() + BASE);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String call = ex.getRequestURI().getPath().substring((BASE + "/pc/").length());
        int status = 200;
        Object answer;
        try {
            switch (call) {
                case "login": answer = login(p); break;
                case "companyName": answer = map("company", companies()); break;
                case "branchOfCompany": answer = map("company", branchesOfCompanies()); break;
                case "weeksAndroid": answer = weeks(Integer.parseInt(p.get("year"))); break;
                case "report": answer = report(p); break;
                case "event": answer = event(p); break;
                default: status = 404; answer = map("error", "no such call"); break;
            }
        } catch (SecurityException e) {
            status = 401;
            answer = map("error", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = map("error", String.valueOf(e));
        }
        if (answer == null) {
            status = 401;
            answer = map("error", "wrong email or password");
        }
        byte[] out = json(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- calls ----

    private Object login(Map<String, String> p) {
        for (String[] u : rows("users.csv")) {
            if (u[0].equals(p.get("email")) && u[1].equals(p.get("password"))) {
                List<Object> branchs = new ArrayList<>();
                for (String[] b : rows("branches.csv"))
                    if (u[2].equals("1") || b[2].equals(u[3]))
                        branchs.add(map("branch_id", b[0], "branch_name", b[1]));
                return map("prefix_url", "http://127.0.0.1:" + getPort() + BASE,
                        "users", map("company_id", u[3], "role_id", u[2]), "branchs", branchs);
            }
        }
        return null;
    }

    private List<Object> companies() {
        List<Object> list = new ArrayList<>();
        for (String[] c : rows("companies.csv"))
            list.add(map("id", c[0], "name", c[1]));
        return list;
    }

    private List<Object> branchesOfCompanies() {
        List<Object> list = new ArrayList<>();
        for (String[] b : rows("branches.csv"))
            list.add(map("branch_id", b[0], "branch_name", b[1], "company_id", b[2]));
        return list;
    }

    /** ISO weeks of the year, the first stretched back to January 1 and the last on to December 31. */
    static Map<String, Object> weeks(int year) {
        LocalDate first = LocalDate.of(year, 1, 1), last = LocalDate.of(year, 12, 31);
        int count = LocalDate.of(year, 12, 28).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        LocalDate monday = LocalDate.of(year, 1, 4).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Map<String, Object> labels = new LinkedHashMap<>(), data = new LinkedHashMap<>();
        for (int w = 1; w <= count; w++) {
            LocalDate start = w == 1 ? first : monday.plusWeeks(w - 1);
            LocalDate end = w == count ? last : monday.plusWeeks(w - 1).plusDays(6);
            labels.put(String.valueOf(w), "Week " + w + " (" + DAY.format(start) + " - " + DAY.format(end) + ")");
            data.put(String.valueOf(w), map("start", start.toString(), "end", end.toString()));
        }
        return map("weeks", labels, "weeksData", data);
    }

    private Object report(Map<String, String> p) {
        List<String> branchs = Arrays.asList(p.get("branchs").split(","));
        LocalDate from = date(p.get("periodStart")), to = date(p.get("periodEnd"));
        int start = minutes(p.get("timeStart")), end = minutes(p.get("timeEnd"));
        String type = p.get("periodType");
        List<long[]> counts = counts(branchs, from, to, start, end);   // {branch, epochDay, hour, in, out}
        switch (p.get("report")) {
            case "visitor": return map("data", counts.isEmpty() ? false : visitor(type, counts, from, to, start, end));
            case "breakdown": return map("data", counts.isEmpty() ? false : breakdown(counts, branchs));
            case "actualVsTarget": {
                int target = 0;
                for (String[] t : rows("targets.csv"))
                    if (branchs.contains(t[0]) && YearMonth.parse(t[1]).equals(YearMonth.from(from)))
                        target += Integer.parseInt(t[2]);
                return map("data", counts.isEmpty() && target == 0 ? false : actualVsTarget(counts, from, to, target));
            }
            default: throw new IllegalArgumentException("unknown report " + p.get("report"));
        }
    }

    /** report "hasEvents": the events at the selected branches that touch the period; "peopleEvents": one event's visitors. */
    private Object event(Map<String, String> p) {
        LocalDate from = date(p.get("periodStart")), to = date(p.get("periodEnd"));
        List<String> branchs = Arrays.asList(p.get("branchs").split(","));
        if ("hasEvents".equals(p.get("report"))) {
            List<Object> list = new ArrayList<>();
            for (String[] e : rows("events.csv"))
                if (branchs.contains(e[2]) && !date(e[3]).isAfter(to) && !date(e[4]).isBefore(from))
                    list.add(map("event_id", e[0], "event_name", e[1]));
            return map("data", list.isEmpty() ? false : list);
        }
        for (String[] e : rows("events.csv")) {
            if (!e[0].equals(p.get("eventID")))
                continue;
            LocalDate a = date(e[3]).isAfter(from) ? date(e[3]) : from;
            LocalDate b = date(e[4]).isBefore(to) ? date(e[4]) : to;
            long in = 0;
            if (branchs.contains(e[2]))
                for (long[] c : counts(List.of(e[2]), a, b, minutes(p.get("timeStart")), minutes(p.get("timeEnd"))))
                    in += c[3];
            return map("data", map("in", map(e[0], in)));
        }
        throw new IllegalArgumentException("unknown event " + p.get("eventID"));
    }

    // ---- reports ----

    private Map<String, Object> visitor(String type, List<long[]> counts, LocalDate from, LocalDate to, int start, int end) {
        List<String> categories = new ArrayList<>();
        if (type.equals("date")) {
            for (int h = 0; h < 24; h++)
                if (inWindow(h, start, end))
                    categories.add(String.format("%02d:00", h));
        } else if (type.equals("year")) {
            for (int m = 1; m <= 12; m++)
                categories.add(YearMonth.of(from.getYear(), m).toString());
        } else {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
                categories.add(d.toString());
        }
        long[] in = new long[categories.size()], out = new long[categories.size()];
        long totalIn = 0, totalOut = 0;
        for (long[] c : counts) {
            LocalDate d = LocalDate.ofEpochDay(c[1]);
            String key = type.equals("date") ? String.format("%02d:00", c[2])
                    : type.equals("year") ? YearMonth.from(d).toString() : d.toString();
            int i = categories.indexOf(key);
            in[i] += c[3];
            out[i] += c[4];
            totalIn += c[3];
            totalOut += c[4];
        }
        List<Object> inList = new ArrayList<>(), outList = new ArrayList<>(), insideList = new ArrayList<>();
        long inside = 0;
        for (int i = 0; i < in.length; i++) {
            inside = Math.max(0, inside + in[i] - out[i]);
            inList.add(in[i]);
            outList.add(out[i]);
            insideList.add(inside);
        }
        return map("series", map("in", inList, "out", outList, "inside", insideList),
                "categories", categories, "total_in", totalIn, "total_out", totalOut);
    }

    private Map<String, Object> breakdown(List<long[]> counts, List<String> branchs) {
        Map<String, String> names = new HashMap<>();
        for (String[] b : rows("branches.csv"))
            names.put(b[0], b[1]);
        List<Object> in = new ArrayList<>(), categories = new ArrayList<>();
        long total = 0;
        for (String b : branchs) {
            long sum = 0;
            for (long[] c : counts)
                if (c[0] == Long.parseLong(b))
                    sum += c[3];
            in.add(sum);
            categories.add(names.getOrDefault(b, b));
            total += sum;
        }
        return map("series", map("in", in), "categories", categories,
                "data_info", map("total", map("in", total)));
    }

    /** The month split into Monday-to-Sunday weeks; weekdays are Monday to Friday. */
    private Map<String, Object> actualVsTarget(List<long[]> counts, LocalDate from, LocalDate to, int target) {
        long actual = 0;
        Map<LocalDate, Long> perDay = new HashMap<>();
        for (long[] c : counts) {
            actual += c[3];
            perDay.merge(LocalDate.ofEpochDay(c[1]), c[3], Long::sum);
        }
        String[] keys = {"weekday", "weekday_avg", "weekend", "weekend_avg", "total", "total_avg"};
        Map<String, Object> series = new LinkedHashMap<>();
        for (String k : keys)
            series.put(k, new ArrayList<>());
        List<Object> labels = new ArrayList<>();
        for (LocalDate s = from; !s.isAfter(to); ) {
            LocalDate e = s.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
            if (e.isAfter(to))
                e = to;
            long[] sum = new long[2], days = new long[2];
            for (LocalDate d = s; !d.isAfter(e); d = d.plusDays(1)) {
                int weekend = d.getDayOfWeek().getValue() >= 6 ? 1 : 0;
                sum[weekend] += perDay.getOrDefault(d, 0L);
                days[weekend]++;
            }
            long[] values = {sum[0], days[0], sum[1], days[1], sum[0] + sum[1], days[0] + days[1]};
            for (int i = 0; i < 3; i++) {
                ((List<Object>) series.get(keys[2 * i])).add(values[2 * i]);
                ((List<Object>) series.get(keys[2 * i + 1])).add(values[2 * i + 1] == 0 ? 0.0
                        : Math.round(values[2 * i] * 100.0 / values[2 * i + 1]) / 100.0);
            }
            labels.add(s.getYear() + " " + DAY.format(s) + " - " + DAY.format(e));
            s = e.plusDays(1);
        }
        return map("series", map("comparison", map("visitor", map("in", List.of(actual)), "target", List.of(target)),
                "actualVisitor", series), "categories", map("actualVisitor", labels));
    }

    // ---- data ----

    private List<long[]> counts(List<String> branchs, LocalDate from, LocalDate to, int start, int end) {
        List<long[]> list = new ArrayList<>();
        for (String[] c : rows("counts.csv")) {
            LocalDate d = date(c[1]);
            int hour = Integer.parseInt(c[2]);
            if (branchs.contains(c[0]) && !d.isBefore(from) && !d.isAfter(to) && inWindow(hour, start, end))
                list.add(new long[]{Long.parseLong(c[0]), d.toEpochDay(), hour, Long.parseLong(c[3]), Long.parseLong(c[4])});
        }
        return list;
    }

    private List<String[]> rows(String file) {
        List<String[]> list = new ArrayList<>();
        try {
            Path path = dataDir.resolve(file);
            if (!Files.exists(path))
                return list;
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] cells = line.split(",");
                    for (int i = 0; i < cells.length; i++)
                        cells[i] = cells[i].trim();
                    list.add(cells);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Takes "2026-4-1" as well as "2026-04-01". */
    static LocalDate date(String s) {
        String[] p = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    static boolean inWindow(int hour, int start, int end) {
        return hour * 60 + 59 >= start && hour * 60 <= end;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    // ---- JSON ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object x : (List<?>) o)
                sb.append(sb.length() > 1 ? "," : "").append(json(x));
            return sb.append(']').toString();
        }
        if (o instanceof Number || o instanceof Boolean)
            return String.valueOf(o);
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : String.valueOf(o).toCharArray()) {
            if (ch == '"' || ch == '\\')
                sb.append('\\').append(ch);
            else if (ch < 0x20)
                sb.append(String.format("\\u%04x", (int) ch));
            else
                sb.append(ch);
        }
        return sb.append('"').toString();
    }
}

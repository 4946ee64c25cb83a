"""Stand-in for the opaudit_ws web service, the hospital's PHP pages that answer JSON.

It serves the pages that lanvalor.JSON_Reader reads from the records of a JSON file:
    python3 stubs/opaudit_ws.py DATA.json PORT
DATA.json maps a page name (visit, person, ...) to its records. A request
GET /opaudit_ws/NAME.php?... answers, as one JSON array on one line, the records of
page NAME that match the query: hospcode, pid, seq and didstd must equal HOSPCODE,
PID, SEQ and DIDSTD, and start_d <= DATE_SERV <= end_d; a parameter that the query does
not give, or a field that the record does not hold, does not filter. An unknown page
answers 404.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

PAGES = ("visit", "diagnosis_opd", "service", "drug_opd", "drug_opd_medusage", "procedure_opd",
         "labfu", "service_diagnote", "service_history", "person")
FIELDS = {"hospcode": "HOSPCODE", "pid": "PID", "seq": "SEQ", "didstd": "DIDSTD"}


def matches(record, query):
    for name, field in FIELDS.items():
        if name in query and field in record and str(record[field]) != query[name]:
            return False
    date = record.get("DATE_SERV")
    return date is None or query.get("start_d", date) <= date <= query.get("end_d", date)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        page = url.path[len("/opaudit_ws/"):-len(".php")]
        if not url.path.startswith("/opaudit_ws/") or not url.path.endswith(".php") or page not in PAGES:
            self.send_error(404)
            return
        query = {name: values[0] for name, values in parse_qs(url.query).items()}
        records = [r for r in DATA.get(page, []) if matches(r, query)]
        body = (json.dumps(records, ensure_ascii=False) + "\n").encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    with open(sys.argv[1], encoding="utf-8") as f:
        DATA = json.load(f)
    HTTPServer(("127.0.0.1", int(sys.argv[2])), Handler).serve_forever()

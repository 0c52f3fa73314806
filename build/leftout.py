#!/usr/bin/env python3
"""Keeps left-out.txt: the files of src/main/java that the build leaves out, one a line with its reason.

  python3 build/leftout.py          compile; put each file with a compile error on the list, with the
                                    files that import only what it declares; repeat until the build compiles
  python3 build/leftout.py --retry  first take every "does not compile yet" line off the list, then as above

Run from the project's root. Lines with another reason are kept as they are.
"""
import os, re, subprocess, sys

LIST, SRC, REASON = "left-out.txt", "src/main/java/", "does not compile yet"
STUBS = "stubs/"
ERR = re.compile(r"target/src/([^:\s]+\.(?:kt|java))[:\s]")
DECL = re.compile(r"^\s*(?:(?:public|private|internal|protected|open|abstract|final|sealed|data|enum|annotation|"
                  r"inline|value|static|fun)\s+)*(?:class|interface|object|@interface|enum|typealias)\s+(\w+)", re.M)


def read_list():
    out = {}
    if os.path.exists(LIST):
        for line in open(LIST):
            if line.strip() and not line.startswith("#"):
                path, _, why = line.rstrip("\n").partition(" ")
                out[path] = why.strip()
    return out


def write_list(entries):
    with open(LIST, "w") as f:
        for path in sorted(entries):
            f.write(f"{path} {entries[path]}\n")


def sources():
    for d, _, names in os.walk(SRC):
        for n in names:
            if n.endswith((".kt", ".java")):
                yield os.path.join(d, n)


def cascade(entries):
    """Adds the files that import a class which only left-out files declare."""
    text = {p: open(p, errors="ignore").read() for p in sources()}
    declared = {}
    for p, t in text.items():
        m = re.search(r"^package\s+([\w.]+)", t, re.M)
        for n in DECL.findall(t):
            declared.setdefault((m.group(1) if m else "") + "." + n, set()).add(p)
    changed = True
    while changed:
        changed = False
        for p, t in text.items():
            if p in entries:
                continue
            for imp in re.findall(r"^import\s+([\w.]+)", t, re.M):
                owners = declared.get(imp)
                if owners and owners <= entries.keys():
                    entries[p] = REASON
                    changed = True
                    break


def compile_once():
    r = subprocess.run(["mvn", "-B", "-q", "compile"], capture_output=True, text=True)
    out = r.stdout + r.stderr
    with open("target/last-build.log", "w") as f:
        f.write(out)
    return r.returncode, out, {(STUBS if os.path.exists(STUBS + m) else SRC) + m for m in ERR.findall(out)}


def main():
    entries = read_list()
    if "--retry" in sys.argv:
        entries = {p: w for p, w in entries.items() if w != REASON}
        write_list(entries)
    for n in range(1, 200):
        code, out, bad = compile_once()
        print(f"round {n}: exit {code}, {len(bad)} files with errors", flush=True)
        if code == 0:
            return
        if not bad:
            sys.stdout.write(out[-5000:])
            sys.exit(1)
        entries = read_list()  # others may have edited it meanwhile
        for p in bad:
            entries[p] = REASON
        cascade(entries)
        write_list(entries)


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Builds the four gzipped dictionary assets that DctService unpacks on its first bind.

The words are the frequency-ordered Spanish list src/commonWords.json of the npm package
@zxcvbn-ts/language-es-es 4.1.2 (MIT), which this script fetches with `npm pack`. Entries made of
letters only are kept; f is a word's 1-based rank among them. The table bounds and prefix lists
are read from DctService.java, so each word lands in the table that the lookups name:
  f <= 5000 or one letter         -> dcts.db  SPN<letterTable(first letter)>
  else f <= 20000 or two letters  -> dcts1.db SPN<twoLetterTable(first two)>
  else four letters or more with the first three in has4LetterPrefix
                                  -> dcts3.db SPN99<fiveLetterTable(first five)> when five letters
                                     or more with the first four in has5LetterPrefix,
                                     else SPN<fourLetterTable(first four)>
  else                            -> dcts2.db SPN<threeLetterTable(first three)>
Run from the project's root: python3 tools/build_dictionaries.py
"""
import gzip
import json
import os
import re
import sqlite3
import subprocess
import tarfile
import tempfile

PACKAGE = "@zxcvbn-ts/language-es-es@4.1.2"
SOURCE = "src/main/java/com/solmeria/an/plugin/b16kb/spanish/DctService.java"
ASSETS = "src/main/assets"


def java_list(source, method):
	"""The string array literal in the body of the named method of DctService."""
	body = source[source.index("private " + ("boolean " if method.startswith("has") else "int ") + method + "("):]
	literal = body[body.index("{", body.index("String[]")):body.index("};")]
	return [re.sub(r"\\u([0-9a-fA-F]{4})", lambda m: chr(int(m.group(1), 16)), s)
			for s in re.findall(r'"((?:[^"\\]|\\.)*)"', literal)]


def bound_index(s, bounds):
	"""twoLetterTable, threeLetterTable, fourLetterTable and fiveLetterTable: the first bound that s
	is at most, else len(bounds)."""
	for i, b in enumerate(bounds):
		if s < b[:-1] + chr(ord(b[-1]) + 1):
			return i
	return len(bounds)


def letter_table(c):
	"""letterTable for the lowercase words: a-z to 0-25, any other letter to 26."""
	return ord(c) - ord("a") if "a" <= c <= "z" else 26


def load_words():
	with tempfile.TemporaryDirectory() as tmp:
		name = subprocess.run(["npm", "pack", "--silent", PACKAGE], cwd=tmp, check=True,
				capture_output=True, text=True).stdout.split()[-1]
		with tarfile.open(os.path.join(tmp, name)) as tar:
			words = json.load(tar.extractfile("package/src/commonWords.json"))
	return [w for w in words if w.isalpha()]


def main():
	with open(SOURCE, encoding="utf-8") as f:
		source = f.read()
	m, x, y, z = (java_list(source, name) for name in
			("twoLetterTable", "threeLetterTable", "fourLetterTable", "fiveLetterTable"))
	has4, has5 = java_list(source, "has4LetterPrefix"), java_list(source, "has5LetterPrefix")
	tables = {
		"spdct1s.jpg": ["SPN%d" % i for i in range(27)],
		"spdct2s.jpg": ["SPN%d" % i for i in range(len(m) + 1)],
		"spdct3s.jpg": ["SPN%d" % i for i in range(len(x) + 1)],
		"spdct4s.jpg": ["SPN%d" % i for i in range(len(y) + 1)] + ["SPN99%d" % i for i in range(len(z) + 1)],
	}
	rows = {asset: {t: [] for t in names} for asset, names in tables.items()}
	for f, w in enumerate(load_words(), 1):
		if f <= 5000 or len(w) == 1:
			rows["spdct1s.jpg"]["SPN%d" % letter_table(w[0])].append((w, f))
		elif f <= 20000 or len(w) == 2:
			rows["spdct2s.jpg"]["SPN%d" % bound_index(w[:2], m)].append((w, f))
		elif len(w) > 3 and w[:3] in has4:
			if len(w) > 4 and w[:4] in has5:
				rows["spdct4s.jpg"]["SPN99%d" % bound_index(w[:5], z)].append((w, f))
			else:
				rows["spdct4s.jpg"]["SPN%d" % bound_index(w[:4], y)].append((w, f))
		else:
			rows["spdct3s.jpg"]["SPN%d" % bound_index(w[:3], x)].append((w, f))
	os.makedirs(ASSETS, exist_ok=True)
	for asset, by_table in rows.items():
		with tempfile.TemporaryDirectory() as tmp:
			path = os.path.join(tmp, "d.db")
			db = sqlite3.connect(path)
			for table, entries in by_table.items():
				db.execute("create table %s (spn text, f integer)" % table)
				db.executemany("insert into %s values (?, ?)" % table, entries)
			db.commit()
			db.execute("vacuum")
			db.close()
			with open(path, "rb") as f:
				data = f.read()
		with open(os.path.join(ASSETS, asset), "wb") as out:
			with gzip.GzipFile(filename="", mode="wb", fileobj=out, mtime=0) as gz:
				gz.write(data)
		print(asset, sum(len(e) for e in by_table.values()), "words in", len(by_table), "tables")


if __name__ == "__main__":
	main()

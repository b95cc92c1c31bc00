#!/usr/bin/env python3
"""Pin the fixed resource ids of the R$<type>.java files that the first commit carries.
usage: pin-ids.py SRC_ROOT RES_DIR OUT_RES_DIR
Reads every R$<type>.java under SRC_ROOT (see r-to-public-xml.py) and writes OUT_RES_DIR/values/public.xml
with a <public> line for each of those names that RES_DIR defines (aapt fails on a pin with no resource),
and OUT_RES_DIR/values/pinned_ids.xml declaring each pinned id (aapt v1 does not count @+id/x for public.xml)."""
import os, re, sys
from collections import defaultdict

src, res, out = sys.argv[1:4]
field = re.compile(r'public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;')
pinned = defaultdict(dict)
for d, _, files in os.walk(src):
    for f in files:
        m = re.fullmatch(r'R\$(\w+)\.java', f)
        if m:
            for name, val in field.findall(open(os.path.join(d, f), encoding='utf-8').read()):
                pinned[m.group(1)].setdefault(name, int(val, 0))

defined = defaultdict(set)
value_tag = re.compile(r'<(string|color|dimen|style|bool|integer|array|string-array|integer-array|plurals|attr|declare-styleable|item)\b([^>]*)>')
for d, _, files in os.walk(res):
    folder = os.path.basename(d)
    rtype = folder.split('-')[0]
    for f in files:
        path = os.path.join(d, f)
        text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        if rtype == 'values':
            for tag, attrs in value_tag.findall(text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                if not name:
                    continue
                t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                if tag == 'item':
                    t = (re.search(r'\btype="([^"]+)"', attrs) or [None, None])[1]
                if t:
                    defined[t].add(name.group(1).replace('.', '_'))
        elif rtype:
            defined[rtype].add(f.split('.')[0])
        defined['id'].update(re.findall(r'@\+id/(\w+)', text))

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as pub, \
        open(os.path.join(out, 'values', 'pinned_ids.xml'), 'w') as ids:
    pub.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    ids.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for rtype in sorted(pinned):
        for name, v in sorted(pinned[rtype].items(), key=lambda kv: kv[1]):
            if name in defined[rtype]:
                pub.write(f'    <public type="{rtype}" name="{name}" id="0x{v:08x}" />\n')
                if rtype == 'id':
                    ids.write(f'    <item type="id" name="{name}" />\n')
    pub.write('</resources>\n')
    ids.write('</resources>\n')

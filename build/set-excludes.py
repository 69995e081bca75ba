#!/usr/bin/env python3
"""Writes the compiler's excludes in pom.xml from a list of src/main/java paths (stdin)."""
import re, sys
paths = sorted(l.strip().replace('src/main/java/', '') for l in sys.stdin if l.strip())
s = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % p for p in paths)
s = re.sub(r'(<!--EXCLUDES-->\n)(?:\s*<exclude>[^<]*</exclude>\n)*', lambda m: m.group(1) + body, s)
open('pom.xml', 'w').write(s)
